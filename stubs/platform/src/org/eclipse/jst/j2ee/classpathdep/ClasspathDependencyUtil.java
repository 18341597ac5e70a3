// Stand-in for JST's ClasspathDependencyUtil, which can't be had here.
package org.eclipse.jst.j2ee.classpathdep;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public final class ClasspathDependencyUtil
{
    /**
     * Where a classpath dependency goes in the deployed module: the web library folder of a web
     * project, else the folder beside the module.
     */
    public static IPath getDefaultRuntimePath( final boolean isWebProject )
    {
        return new Path( isWebProject ? "/WEB-INF/lib" : "../" );
    }
}
