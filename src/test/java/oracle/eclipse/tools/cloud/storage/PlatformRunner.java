/*
 * Starts an embedded Equinox framework once per JVM and installs every bundle it can find. It then
 * hands out the storage plug-in's bundle, so tests and Example load their classes through it. As a
 * JUnit runner, it replaces the test class with the copy loaded by that bundle before
 * BlockJUnit4ClassRunner sees it. The bundle is kept in a static field guarded by the synchronized
 * plugin method.
 */
package oracle.eclipse.tools.cloud.storage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Runs a test class inside the platform, loaded through the plug-in's bundle, to which
 * target/test-classes is a fragment.
 */
public final class PlatformRunner extends BlockJUnit4ClassRunner
{
    /**
     * Stays null until plugin() finds a bundle with the storage plug-in's symbolic name.
     */
    private static Bundle plugin;
    
    public PlatformRunner( final Class<?> cl ) throws Exception
    {
        // The copy loaded through the bundle is the class JUnit reflects on and instantiates, so
        // test code runs against the platform's classes.
        super( plugin().loadClass( cl.getName() ) );
    }
    
    /**
     * Starts the platform once, with Debian's Eclipse and Jersey bundles, the stubs and the
     * bundles on the JVM's classpath, and returns the plug-in's bundle.
     */
    public static synchronized Bundle plugin() throws Exception
    {
        if( plugin == null )
        {
            // A new temporary directory on each start means the configuration and workspace always
            // begin empty.
            final Path area = Files.createTempDirectory( "platform" );
            final Map<String, String> properties = new HashMap<>();
            properties.put( "osgi.configuration.area", area.resolve( "configuration" ).toString() );
            properties.put( "osgi.instance.area", area.resolve( "workspace" ).toString() );
            properties.put( "osgi.parentClassloader", "app" );
            properties.put( "osgi.compatibility.bootdelegation", "false" );
            // Packages listed here come from the JVM's class path instead of from bundles. This
            // way SWT, JFace and JUnit types are the same classes for the runner and the test
            // code.
            properties.put( "org.osgi.framework.bootdelegation", "org.eclipse.jdt.ui.wizards,org.eclipse.jface.*,org.eclipse.swt,org.eclipse.swt.*,"
                                                                 + "org.junit,org.junit.*,org.hamcrest,org.hamcrest.*,junit.*" );
            EclipseStarter.setInitialProperties( properties );
            final BundleContext context = EclipseStarter.startup( new String[ 0 ], null );
            
            // These directories must exist; listFiles returns null for a missing one, and
            // Arrays.asList then throws.
            final List<File> files = new ArrayList<>( Arrays.asList( new File( "/usr/lib/eclipse/plugins" ).listFiles() ) );
            files.addAll( Arrays.asList( new File( "/usr/share/java" ).listFiles( ( dir, name ) -> name.matches( "(jersey1|jackson|jettison|jaxb-api|javax.activation).*" ) ) ) );
            files.addAll( Arrays.asList( new File( "stubs" ).listFiles() ) );
            
            for( final String entry : System.getProperty( "java.class.path" ).split( File.pathSeparator ) )
            {
                files.add( new File( entry ) );
            }
            
            for( final File file : files )
            {
                try
                {
                    // reference: installs each file in place without copying it. Non-bundles and
                    // duplicates throw a BundleException, which is swallowed so the loop goes on.
                    context.installBundle( "reference:" + file.toURI() );
                }
                catch( final BundleException e ) {}
            }
            
            // A null argument asks the framework to resolve every installed bundle.
            context.getBundle( 0 ).adapt( FrameworkWiring.class ).resolveBundles( null );
            
            for( final Bundle bundle : context.getBundles() )
            {
                // Only the declarative services runtime is started; all other bundles stay
                // resolved but not started.
                if( "org.apache.felix.scr".equals( bundle.getSymbolicName() ) )
                {
                    bundle.start();
                }
                else if( "oracle.eclipse.tools.cloud.storage".equals( bundle.getSymbolicName() ) )
                {
                    plugin = bundle;
                }
            }
        }
        
        return plugin;
    }
}
