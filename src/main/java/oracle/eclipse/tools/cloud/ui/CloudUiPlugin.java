/*
 * Gives other code the OSGi bundle that contains this activator class, found from the class
 * itself.
 */
package oracle.eclipse.tools.cloud.ui;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The plug-in's activator.
 */
public final class CloudUiPlugin
    
    extends Plugin
    
{
    public static Bundle bundle()
    {
        return FrameworkUtil.getBundle( CloudUiPlugin.class );
    }
}
