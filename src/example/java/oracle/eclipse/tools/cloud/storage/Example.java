/*
 * Runs inside the OSGi platform that PlatformRunner starts, and drives the storage service facet
 * and its classpath container from the command line. main reloads this class through the plug-in's
 * bundle and calls run reflectively, so everything run touches comes from the platform's class
 * loaders. run builds one fresh faceted project per argument and reports its classpath around an
 * install and uninstall of the facet. It then shows the container page and captures the screen.
 * The test class reuses createProject, facet, open and message, so changes to them affect the
 * tests too.
 */
package oracle.eclipse.tools.cloud.storage;

import java.io.File;
import java.util.Arrays;

import oracle.eclipse.tools.cloud.storage.internal.StorageServiceClasspathContainerPage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * The IDE's part. For each java:NAME, web:NAME or plain:NAME: creates the project, installs the
 * storage service client facet, prints the classpath and the container, uninstalls the facet.
 * Then opens the Add Library page.
 */
public final class Example
{
    /**
     * The facet that is installed and then uninstalled for each argument; the tests import it too.
     */
    public static final String FACET = "oracle.eclipse.tools.cloud.storage.client";
    
    public static void main( final String[] args ) throws Exception
    {
        try
        {
            // Calling run directly would use the JVM's class loader, so the class is loaded a
            // second time through the plug-in's bundle. The cast to Object passes args as the
            // single varargs argument instead of spreading it over the parameters.
            PlatformRunner.plugin().loadClass( Example.class.getName() ).getMethod( "run", String[].class ).invoke( null, (Object) args );
        }
        finally
        {
            // This is in finally so the framework stops even when run throws.
            EclipseStarter.shutdown();
        }
    }
    
    public static void run( final String[] args ) throws Exception
    {
        for( final String arg : args )
        {
            System.out.println( "== " + arg );
            // kind is the text before the first colon, e.g. "web:shop" gives "web" and the project
            // name "shop". An argument without a colon makes indexOf return -1, and substring then
            // throws.
            final String kind = arg.substring( 0, arg.indexOf( ':' ) );
            // copyOf truncates the two-facet list. "plain" keeps 0 facets and "java" keeps only
            // jst.java. Any other kind, including "web", keeps both, with jst.java installed
            // first.
            final IFacetedProject project = createProject( arg.substring( kind.length() + 1 ), Arrays.copyOf( new String[] { "jst.java", "jst.web" },
                                                           kind.equals( "plain" ) ? 0 : kind.equals( "java" ) ? 1 : 2 ) );
            // JavaCore.create returns a handle even for a project without the Java nature.
            // exists() below is what tells the two cases apart.
            final IJavaProject javaProject = JavaCore.create( project.getProject() );
            project.installProjectFacet( facet( FACET ), null, null );
            
            if( javaProject.exists() )
            {
                print( "raw classpath after install", javaProject.getRawClasspath() );
                final IClasspathContainer container = JavaCore.getClasspathContainer( new Path( StorageServiceClasspathContainer.ID ), javaProject );
                print( "container \"" + container.getDescription() + "\"", container.getClasspathEntries() );
                project.uninstallProjectFacet( facet( FACET ), null, null );
                print( "raw classpath after uninstall", javaProject.getRawClasspath() );
            }
            else
            {
                project.uninstallProjectFacet( facet( FACET ), null, null );
                System.out.println( "facet installed and uninstalled; not a Java project, no classpath" );
            }
        }
        
        final StorageServiceClasspathContainerPage page = new StorageServiceClasspathContainerPage();
        // open returns only after pending events are dispatched, so the page's controls exist
        // before their text is read.
        final WizardDialog dialog = open( page );
        System.out.println( "== Add Library page\ntitle: " + page.getTitle() + "\ndescription: " + page.getDescription() + "\nmessage: " + message( page )
                            + "\ngetSelection(): " + page.getSelection() + "\nfinish(): " + page.finish() );
        final File file = new File( "target/add-library-page.png" );
        // Runs the external import command on the root window and waits for it, so the file is
        // written before its path is printed.
        new ProcessBuilder( "import", "-window", "root", file.getPath() ).inheritIO().start().waitFor();
        System.out.println( "screenshot: " + file.getAbsolutePath() );
        // The dialog is closed only after the capture, so it is on screen while the screenshot is
        // taken.
        dialog.close();
    }
    
    private static void print( final String title, final IClasspathEntry[] entries )
    {
        System.out.println( title + ":" );
        
        for( final IClasspathEntry entry : entries )
        {
            System.out.println( "  " + entry.getPath() + " " + Arrays.toString( entry.getExtraAttributes() ) );
        }
    }
    
    /**
     * Creates and opens a faceted project with the given facets, each at its default version.
     */
    public static IFacetedProject createProject( final String name, final String... facets ) throws CoreException
    {
        // getProject only makes a handle. create throws a CoreException if a project with that
        // name already exists, which is why callers need unique names.
        final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject( name );
        project.create( null );
        project.open( null );
        // Passing true converts the plain project into a faceted one.
        final IFacetedProject faceted = ProjectFacetsManager.create( project, true, null );
        
        for( final String id : facets )
        {
            // Facets are installed in the given order, so jst.java must come before jst.web.
            faceted.installProjectFacet( facet( id ), null, null );
        }
        
        return faceted;
    }
    
    public static IProjectFacetVersion facet( final String id )
    {
        return ProjectFacetsManager.getProjectFacet( id ).getDefaultVersion();
    }
    
    /**
     * Opens the page in a WizardDialog as the Add Library wizard does.
     */
    public static WizardDialog open( final StorageServiceClasspathContainerPage page )
    {
        final Display display = Display.getDefault();
        final Wizard wizard = new Wizard()
        {
            @Override
            public boolean performFinish()
            {
                // Finishing the wizard simply delegates to the page, as the Add Library wizard
                // would.
                return page.finish();
            }
        };
        wizard.addPage( page );
        final WizardDialog dialog = new WizardDialog( null, wizard );
        // Without this, open would block until the dialog closes, and the caller could not inspect
        // the page.
        dialog.setBlockOnOpen( false );
        dialog.open();
        // readAndDispatch returns false once the event queue is empty, so this loop drains pending
        // layout and paint events, then returns.
        while( display.readAndDispatch() ) {}
        return dialog;
    }
    
    public static String message( final StorageServiceClasspathContainerPage page )
    {
        // This expects the page's control to be a Composite whose first child is the Label holding
        // the message. Any other layout throws a ClassCastException.
        return ( (Label) ( (Composite) page.getControl() ).getChildren()[ 0 ] ).getText();
    }
}
