/*
 * Produces a library classpath entry that points at the file of an installed OSGi bundle, looked
 * up by symbolic name through the platform. Subclasses can supply a Javadoc location by overriding
 * getJavadocUrl, and create turns that location into a single classpath attribute.
 */
package oracle.eclipse.tools.cloud.storage.internal;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathAttribute;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.osgi.framework.Bundle;

public class OsgiBundleClasspathEntryFactory 
	
	extends ClasspathEntryFactory
	
{
	private final String bundleSymbolicName;
	
	public OsgiBundleClasspathEntryFactory( final String bundleSymbolicName )
	{
		this.bundleSymbolicName = bundleSymbolicName;
	}
	
	protected String getBundleSymbolicName()
	{
	    return this.bundleSymbolicName;
	}
	
	/**
	 * Returns null when no bundle with that name is installed, or when FileLocator throws an
	 * IOException, which is swallowed here.
	 */
	protected static final File getBundleFile( final String bundleSymbolicName )
	{
	    final Bundle bundle = Platform.getBundle( bundleSymbolicName );
        
        if( bundle != null )
        {
            File file = null;
            
            try
            {
                file = FileLocator.getBundleFile( bundle );
            }
            catch( IOException e ) {}
            
            if( file != null )
            {
                return file;
            }
        }
        
        return null;
	}
	
	protected String getJavadocUrl()
	{
	    return null;
	}
	
	@Override
	public IClasspathEntry create()
	{
	    final String javadoc = getJavadocUrl();
	    final IClasspathAttribute[] attributes;
	    
	    // With the default null URL, attributes stays null rather than being an empty array.
	    if( javadoc != null )
	    {
	        attributes = new IClasspathAttribute[ 1 ];
	        attributes[0] = JavaCore.newClasspathAttribute( IClasspathAttribute.JAVADOC_LOCATION_ATTRIBUTE_NAME, javadoc );
	    }
	    else
	    {
	        attributes = null;
	    }
	    
		// No source attachment, source root or access rules are set, and false keeps the entry
		// unexported.
		return JavaCore.newLibraryEntry
        (
            new Path( getBundleFile( getBundleSymbolicName() ).getAbsolutePath() ),
            null,
            null,
            null,
            attributes,
            false
        );
	}
}
