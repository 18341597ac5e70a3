/*
 * Container contents for the storage API: the API bundle, the Jersey client, core, JSON and
 * multipart bundles, and Jettison, each turned into a library entry from its bundle file. The API
 * entry also carries a Javadoc location inside the doc bundle's archive. The nested Initializer
 * installs a new instance for each project it is asked about, and getPath returns the same ID that
 * StorageServiceClasspathContainer matches on.
 */
package oracle.eclipse.tools.cloud.storage.internal;

import oracle.eclipse.tools.cloud.storage.StorageServiceClasspathContainer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.sapphire.LocalizableText;
import org.eclipse.sapphire.Text;

public final class StorageServiceClasspathContainerImpl 
    
    extends ClasspathContainer
    
{
    /**
     * Filled in by LocalizableText.init in the static block, and returned by getDescription.
     */
    @Text( "Oracle Storage Cloud Service API" )
    private static LocalizableText description;
    
    public StorageServiceClasspathContainerImpl()
    {
        super
        (
            new OsgiBundleClasspathEntryFactory( "oracle.eclipse.tools.cloud.storage.api" )
            {
                @Override
                protected String getJavadocUrl()
                {
                    // Builds a jar URL of the form "jar:" + the doc bundle file's URI + "!/", so
                    // the Javadoc root is the top of that archive.
                    final StringBuilder url = new StringBuilder();
                    url.append( "jar:" );
                    url.append( getBundleFile( "oracle.eclipse.tools.cloud.storage.api.doc" ).toURI().toString() );
                    url.append( "!/" );
                    
                    return url.toString();
                }
            },
            new OsgiBundleClasspathEntryFactory( "com.sun.jersey.client" ),
            new OsgiBundleClasspathEntryFactory( "com.sun.jersey.core" ),
            new OsgiBundleClasspathEntryFactory( "com.sun.jersey.json" ),            
            new OsgiBundleClasspathEntryFactory( "com.sun.jersey.contribs.jersey-multipart" ),
            new OsgiBundleClasspathEntryFactory( "org.codehaus.jettison.jettison" )
        );
    }

    private final IPath containerPath = new Path( StorageServiceClasspathContainer.ID );
    
    public String getDescription()
    {
        return description.text();
    }

    public IPath getPath()
    {
        return this.containerPath;
    }
    
    @Override
    public boolean equals( final Object obj )
    {
        // Equality is limited to this type before the superclass compares the entry arrays.
        if( obj instanceof StorageServiceClasspathContainerImpl )
        {
            return super.equals( obj );
        }
        
        return false;
    }
    
    public static final class Initializer extends ClasspathContainerInitializer
	{
		public void initialize( final IPath containerPath, final IJavaProject project ) throws CoreException 
		{
			// Sets the container for the one given project only; null means no progress monitor.
			JavaCore.setClasspathContainer
            (
                containerPath, 
                new IJavaProject[] { project },
                new IClasspathContainer[] { new StorageServiceClasspathContainerImpl() },
                null
            );
		}
	}
    
    static 
    {
        LocalizableText.init( StorageServiceClasspathContainerImpl.class );
    }
    
}
