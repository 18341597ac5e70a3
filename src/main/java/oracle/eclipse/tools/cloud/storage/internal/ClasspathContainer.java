/*
 * Base container that builds its entries lazily from a fixed list of factories, one entry per
 * factory in the given order. The first call to getClasspathEntries creates and caches them under
 * the instance lock, so later calls return the same array; equality compares those arrays element
 * by element.
 */
package oracle.eclipse.tools.cloud.storage.internal;

import java.util.Arrays;

import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;

public abstract class ClasspathContainer
    
    implements IClasspathContainer
    
{
    private ClasspathEntryFactory[] factories;
    private IClasspathEntry[] entries;
    
    public ClasspathContainer( final ClasspathEntryFactory... factories )
    {
        // Copying the array keeps later edits to the caller's array from changing this list.
        this.factories = Arrays.copyOf( factories, factories.length );
    }
    
    public final synchronized IClasspathEntry[] getClasspathEntries()
    {
        if( this.entries == null )
        {
            this.entries = new IClasspathEntry[ this.factories.length ];
            
            for( int i = 0; i < this.factories.length; i++ )
            {
                this.entries[ i ] = this.factories[ i ].create();
            }
        }
        
        return this.entries;
    }

    public final int getKind()
    {
        return IClasspathContainer.K_APPLICATION;
    }
    
    @Override
    public boolean equals( final Object obj )
    {
        if( obj instanceof ClasspathContainer )
        {
            return Arrays.equals( getClasspathEntries(), ( (ClasspathContainer) obj ).getClasspathEntries() );
        }
        
        return false;
    }

}
