/*
 * Keeps a project's raw classpath in step with the storage API container, which is recognised by a
 * one-segment path equal to ID. The IProject overloads check for the Java facet and then hand off
 * to the IJavaProject overloads; without the facet they do nothing or report false. Both add and
 * remove read the raw classpath, build a new array and write the whole array back, and is() is the
 * single test both of them use to find the entry.
 */
package oracle.eclipse.tools.cloud.storage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathAttribute;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.common.project.facet.core.JavaFacet;
import org.eclipse.jst.j2ee.classpathdep.ClasspathDependencyUtil;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

/**
 * Utility methods for adding/removing/checking the storage service client API classpath container to/from the project.
 * 
 */
public final class StorageServiceClasspathContainer
{
    /**
     * The container entry, the container implementation's path and the wizard page's selection all
     * use this string, so changing it changes which existing entries is() recognises.
     */
    public static final String ID = "oracle.eclipse.tools.cloud.storage.api";
    
    public static boolean is( final IClasspathEntry cpe )
    {
        final IPath path = cpe.getPath();
        
        // Only a path of exactly one segment matches; for example, ID followed by "/extra" has two
        // segments and gives false.
        if( path.segmentCount() == 1 && path.segment( 0 ).equals( ID ) )
        {
            return true;
        }
        
        return false;
    }
    
    public static boolean used( final IProject project ) throws CoreException
    {
        // Projects without the Java facet give false and their classpath is never read.
        if( JavaFacet.isJavaProject( project ) )
        {
            return used( JavaCore.create( project ) );
        }
        
        return false;
    }

    /**
     * True when any raw classpath entry is the container, wherever it stands. An empty classpath
     * gives false.
     */
    public static boolean used( final IJavaProject project ) throws CoreException
    {
        final IClasspathEntry[] cp = project.getRawClasspath();
        
        for( final IClasspathEntry cpe : cp )
        {
            if( is( cpe ) )
            {
                return true;
            }
        }
        
        return false;
    }
    
    public static void add( final IProject project ) throws CoreException
    {
        // Projects without the Java facet are left unchanged.
        if( JavaFacet.isJavaProject( project ) )
        {
            add( JavaCore.create( project ) );
        }
    }
    
    /**
     * Appends the container as the last raw entry, unless the raw classpath already holds it.
     */
    public static void add( final IJavaProject project ) throws CoreException
    {
        if( ! used( project ) )
        {
            final IClasspathEntry[] oldcp = project.getRawClasspath();
            // The new array is one longer than the old one; with 3 old entries, indexes 0–2 are
            // copied over and the container goes into index 3.
            final IClasspathEntry[] newcp = new IClasspathEntry[ oldcp.length + 1 ];
            
            System.arraycopy( oldcp, 0, newcp, 0, oldcp.length );

            // ClasspathDependencyUtil picks a different default runtime path for web projects, so
            // the attribute value depends on this flag.
            final boolean isWebProject = FacetedProjectFramework.hasProjectFacet( project.getProject(), "jst.web" );
            final IClasspathAttribute[] attributes
                = new IClasspathAttribute[]
                {
                    JavaCore.newClasspathAttribute
                    (
                        "org.eclipse.jst.component.dependency",
                        ClasspathDependencyUtil.getDefaultRuntimePath( isWebProject ).toString()
                    )
                };
            
            // No access rules are given (null), and false keeps the entry from being exported to
            // dependent projects.
            newcp[ newcp.length - 1 ]
                = JavaCore.newContainerEntry( new Path( ID ), null, attributes, false );

            // The change only takes effect when the full array is written back; null means no
            // progress monitor.
            project.setRawClasspath( newcp, null );
        }
    }

    public static void remove( final IProject project ) throws CoreException
    {
        if( JavaFacet.isJavaProject( project ) )
        {
            remove( JavaCore.create( project ) );
        }
    }
    
    public static void remove( final IJavaProject project ) throws CoreException
    {
        // Only the first entry that is() matches is removed, and then the loop stops; if nothing
        // matches, the classpath is never written.
        final IClasspathEntry[] oldcp = project.getRawClasspath();
        
        for( int i = 0; i < oldcp.length; i++ )
        {
            final IClasspathEntry cpe = oldcp[ i ];
            
            if( is( cpe ) )
            {
                final IClasspathEntry[] newcp = new IClasspathEntry[ oldcp.length - 1 ];
                // Example: with 5 entries and the container at index 2, this copies indexes 0–1,
                // and the next line copies 5-2-1 = 2 entries from index 3 into index 2 onward.
                System.arraycopy( oldcp, 0, newcp, 0, i );
                System.arraycopy( oldcp, i + 1, newcp, i, oldcp.length - i - 1 );
                project.setRawClasspath( newcp, null );
                break;
            }
        }
    }
    
}
