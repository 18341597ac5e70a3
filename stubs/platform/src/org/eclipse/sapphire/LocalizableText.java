// Stand-in for Sapphire's LocalizableText, which can't be had here.
package org.eclipse.sapphire;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class LocalizableText
{
    private final String text;
    
    private LocalizableText( final String text )
    {
        this.text = text;
    }
    
    public String text()
    {
        return this.text;
    }
    
    /**
     * Fills each static LocalizableText field of the class from its @Text value.
     */
    public static void init( final Class<?> cl )
    {
        for( final Field field : cl.getDeclaredFields() )
        {
            final Text annotation = field.getAnnotation( Text.class );
            
            if( annotation != null && Modifier.isStatic( field.getModifiers() ) && field.getType() == LocalizableText.class )
            {
                try
                {
                    field.setAccessible( true );
                    // Takes the @Text value verbatim; Sapphire's init also looks for a translation
                    // in a resource bundle beside the class.
                    field.set( null, new LocalizableText( annotation.value() ) );
                }
                catch( final IllegalAccessException e )
                {
                    throw new IllegalStateException( e );
                }
            }
        }
    }
}
