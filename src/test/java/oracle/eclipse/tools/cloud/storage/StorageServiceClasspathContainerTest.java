/*
 * Checks the storage classpath container end to end inside the platform that PlatformRunner
 * starts. Each test builds new projects named p0, p1 and so on through Example.createProject. The
 * tests cover the facet's install and uninstall, the static add, remove, used and is helpers,
 * JDT's resolution against the installed bundle files, and the Add Library page. All tests share
 * one workspace in the JVM, so project names must never repeat.
 */
package oracle.eclipse.tools.cloud.storage;

import static oracle.eclipse.tools.cloud.storage.Example.FACET;
import static oracle.eclipse.tools.cloud.storage.Example.facet;
import static oracle.eclipse.tools.cloud.storage.StorageServiceClasspathContainer.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import oracle.eclipse.tools.cloud.storage.internal.StorageServiceClasspathContainerImpl;
import oracle.eclipse.tools.cloud.storage.internal.StorageServiceClasspathContainerPage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith( PlatformRunner.class )
public final class StorageServiceClasspathContainerTest
{
    /**
     * The bare container entry, with only the ID as its path and no extra attributes; results are
     * compared against it.
     */
    private static final IClasspathEntry CONTAINER = JavaCore.newContainerEntry( new Path( ID ) );
    /**
     * A plain library entry used to check that entries other than the container are kept in place.
     */
    private static final IClasspathEntry LIBRARY = JavaCore.newLibraryEntry( new Path( "/lib.jar" ), null, null );
    /**
     * Never reset, because the workspace lasts for the whole JVM and creating a project under an
     * existing name fails.
     */
    private static int projects;
    
    /**
     * A new project with the given facets, installed through the facet framework.
     */
    private static IJavaProject project( final String... facets ) throws Exception
    {
        return JavaCore.create( Example.createProject( "p" + projects++, facets ).getProject() );
    }
    
    private static File bundleFile( final String name ) throws Exception
    {
        // Returns the jar or directory the bundle was installed from, which is what resolved
        // library entries point at.
        return FileLocator.getBundleFile( Platform.getBundle( name ) );
    }
    
    @Test
    public void facetInstallAppendsTheContainerWithTheRuntimePath() throws Exception
    {
        final IClasspathEntry[] java = project( "jst.java", FACET ).getRawClasspath();
        final IClasspathEntry[] web = project( "jst.java", "jst.web", FACET ).getRawClasspath();
        // The raw classpath holds the project's first entry with the container appended after it.
        assertEquals( 2, java.length );
        assertEquals( CONTAINER.getPath(), java[ 1 ].getPath() );
        // The runtime path is "../" for a plain Java project and "/WEB-INF/lib" when jst.web is
        // installed, as the next assertion checks.
        assertEquals( "[org.eclipse.jst.component.dependency=../]", Arrays.toString( java[ 1 ].getExtraAttributes() ) );
        assertEquals( "[org.eclipse.jst.component.dependency=/WEB-INF/lib]", Arrays.toString( web[ 1 ].getExtraAttributes() ) );
    }
    
    @Test
    public void facetUninstallRemovesTheContainerAndKeepsTheOtherEntriesInOrder() throws Exception
    {
        final IJavaProject project = project( "jst.java", FACET );
        final IClasspathEntry source = project.getRawClasspath()[ 0 ];
        // The container sits between two other entries, so the check below proves uninstalling
        // removes only it and keeps the order.
        project.setRawClasspath( new IClasspathEntry[] { source, CONTAINER, LIBRARY }, null );
        ProjectFacetsManager.create( project.getProject() ).uninstallProjectFacet( facet( FACET ), null, null );
        assertArrayEquals( new IClasspathEntry[] { source, LIBRARY }, project.getRawClasspath() );
    }
    
    @Test
    public void jdtResolvesTheContainerToTheApiAndItsLibrariesInOrder() throws Exception
    {
        final IJavaProject project = project( "jst.java" );
        // add is overloaded: this test passes the IJavaProject, while later tests pass the
        // IProject.
        add( project );
        assertResolved( project );
        
        final IClasspathContainer container = JavaCore.getClasspathContainer( CONTAINER.getPath(), project );
        final IClasspathEntry[] entries = container.getClasspathEntries();
        assertEquals( "Oracle Storage Cloud Service API", container.getDescription() );
        // Only the first resolved entry, the API jar, carries a javadoc location, and it points
        // inside the bundle whose name is the ID plus ".doc".
        assertEquals( "[javadoc_location=jar:" + bundleFile( ID + ".doc" ).toURI() + "!/]", Arrays.toString( entries[ 0 ].getExtraAttributes() ) );
        
        for( int i = 1; i < entries.length; i++ )
        {
            assertEquals( 0, entries[ i ].getExtraAttributes().length );
        }
    }
    
    private static void assertResolved( final IJavaProject project ) throws Exception
    {
        final String[] bundles = { ID, "com.sun.jersey.client", "com.sun.jersey.core", "com.sun.jersey.json", "com.sun.jersey.contribs.jersey-multipart", "org.codehaus.jettison.jettison" };
        final IClasspathEntry[] cp = project.getResolvedClasspath( true );
        // Index 0 is the project's own entry, followed by the API jar and five library bundles in
        // exactly this order. Passing true ignores entries that do not resolve, so a missing
        // bundle changes the count.
        assertEquals( 1 + bundles.length, cp.length );
        
        for( int i = 0; i < bundles.length; i++ )
        {
            assertEquals( bundleFile( bundles[ i ] ), cp[ 1 + i ].getPath().toFile() );
        }
    }
    
    @Test
    public void addLibraryPageShowsItsTextAndSelectsABareContainerThatResolves() throws Exception
    {
        final StorageServiceClasspathContainerPage page = new StorageServiceClasspathContainerPage();
        Example.open( page );
        assertEquals( "Oracle Storage Cloud Service API", page.getTitle() );
        assertEquals( "This library contains the API for interacting with Oracle Cloud Storage Service.", page.getDescription() );
        assertEquals( "No configuration is necessary.", Example.message( page ) );
        // The page's selection must equal the bare entry, with no extra attributes.
        assertEquals( CONTAINER, page.getSelection() );
        assertTrue( page.finish() );
        
        final IJavaProject project = project( "jst.java" );
        // Keeps only the first raw entry and puts the page's selection after it, as if the user
        // had finished the wizard.
        project.setRawClasspath( new IClasspathEntry[] { project.getRawClasspath()[ 0 ], page.getSelection() }, null );
        assertResolved( project );
    }
    
    @Test
    public void usedAndIsFindTheContainerWhereverItStandsSoAddWritesItOnce() throws Exception
    {
        final IJavaProject project = project( "jst.java" );
        assertFalse( used( project.getProject() ) );
        add( project.getProject() );
        final IClasspathEntry[] cp = project.getRawClasspath();
        assertTrue( used( project.getProject() ) );
        // add appended the container at index 1 after the project's existing entry.
        assertTrue( is( cp[ 1 ] ) );
        assertFalse( is( cp[ 0 ] ) );
        // A second add must leave the classpath unchanged rather than append a duplicate.
        add( project.getProject() );
        assertArrayEquals( cp, project.getRawClasspath() );
    }
    
    @Test
    public void isRejectsAnotherContainerAndAPathWithSegmentsAfterTheId()
    {
        assertFalse( is( JavaCore.newContainerEntry( new Path( "org.eclipse.jdt.launching.JRE_CONTAINER" ) ) ) );
        // A path that only starts with the ID, here with "1.0" appended, must not count as the
        // container.
        assertFalse( is( JavaCore.newContainerEntry( CONTAINER.getPath().append( "1.0" ) ) ) );
    }
    
    @Test
    public void aProjectWithoutTheJavaFacetIsLeftUntouched() throws Exception
    {
        // Built with no facets at all, so the project has no Java nature. add and remove must not
        // create a .classpath file or give the project that nature.
        final IProject project = project().getProject();
        add( project );
        assertFalse( used( project ) );
        remove( project );
        assertFalse( project.hasNature( JavaCore.NATURE_ID ) );
        assertFalse( project.getFile( ".classpath" ).exists() );
    }
    
    @Test
    public void removeWithoutTheContainerLeavesTheClasspathAsItWas() throws Exception
    {
        final IJavaProject project = project( "jst.java" );
        final IClasspathEntry[] cp = { project.getRawClasspath()[ 0 ], LIBRARY };
        project.setRawClasspath( cp, null );
        remove( project );
        assertArrayEquals( cp, project.getRawClasspath() );
    }
    
    @Test
    public void theContainerBuildsItsEntriesOnceAndEqualsAnotherOfItsKind()
    {
        final StorageServiceClasspathContainerImpl container = new StorageServiceClasspathContainerImpl();
        // The same array instance from two calls shows the entries are built once and cached.
        assertSame( container.getClasspathEntries(), container.getClasspathEntries() );
        assertEquals( new StorageServiceClasspathContainerImpl(), container );
    }
}
