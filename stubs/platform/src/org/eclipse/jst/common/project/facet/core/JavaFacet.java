// Stand-in for JST's JavaFacet, which can't be had here.
package org.eclipse.jst.common.project.facet.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

public final class JavaFacet
{
    public static boolean isJavaProject( final IProject project ) throws CoreException
    {
        return FacetedProjectFramework.hasProjectFacet( project, "jst.java" );
    }
}
