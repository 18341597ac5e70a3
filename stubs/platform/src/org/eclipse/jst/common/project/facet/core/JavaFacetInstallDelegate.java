// Stand-in for the install actions of JST's facets jst.java and jst.web, which can't be had here.
package org.eclipse.jst.common.project.facet.core;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Gives the project the Java nature.
 */
public final class JavaFacetInstallDelegate implements IDelegate
{
    /**
     * Only adds the Java nature and ignores the version and config. JST's Java facet install also
     * sets up source and output folders and the JRE container on the classpath.
     */
    public void execute( final IProject project,
                         final IProjectFacetVersion fv,
                         final Object config,
                         final IProgressMonitor monitor ) throws CoreException
    {
        if( ! project.hasNature( JavaCore.NATURE_ID ) )
        {
            final IProjectDescription description = project.getDescription();
            final String[] natures = Arrays.copyOf( description.getNatureIds(), description.getNatureIds().length + 1 );
            natures[ natures.length - 1 ] = JavaCore.NATURE_ID;
            description.setNatureIds( natures );
            project.setDescription( description, monitor );
        }
    }
}
