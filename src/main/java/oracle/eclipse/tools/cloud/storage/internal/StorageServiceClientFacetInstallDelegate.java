/*
 * Runs when the storage client facet is installed and adds the storage API container to the
 * project's classpath, passing only the project on.
 */
package oracle.eclipse.tools.cloud.storage.internal;

import oracle.eclipse.tools.cloud.storage.StorageServiceClasspathContainer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Storage service client facet install delegate.
 */
public final class StorageServiceClientFacetInstallDelegate
    
    implements IDelegate
    
{
    public void execute( final IProject project,
                         final IProjectFacetVersion fv,
                         final Object config,
                         final IProgressMonitor monitor ) 
    
        throws CoreException
        
    {
        // add skips non-Java projects and does not add the container again if it is already on the
        // raw classpath.
        StorageServiceClasspathContainer.add( project );
    }

}
