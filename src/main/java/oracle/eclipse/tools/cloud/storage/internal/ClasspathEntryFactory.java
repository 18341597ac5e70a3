/*
 * Abstract source of one classpath entry, built on demand by ClasspathContainer.
 */
package oracle.eclipse.tools.cloud.storage.internal;

import org.eclipse.jdt.core.IClasspathEntry;

public abstract class ClasspathEntryFactory 
{
    public abstract IClasspathEntry create();
}
