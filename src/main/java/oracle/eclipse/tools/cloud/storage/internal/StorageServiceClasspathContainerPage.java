/*
 * Wizard page shown when the storage API library is chosen for a Java build path; it has no
 * settings to configure. The constructor takes its title and description from localized text and
 * its banner image from the cloud UI plugin bundle. getSelection returns a plain container entry
 * for StorageServiceClasspathContainer.ID.
 */
package oracle.eclipse.tools.cloud.storage.internal;

import oracle.eclipse.tools.cloud.storage.StorageServiceClasspathContainer;
import oracle.eclipse.tools.cloud.ui.CloudUiPlugin;

import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.wizards.IClasspathContainerPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.sapphire.LocalizableText;
import org.eclipse.sapphire.Text;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public final class StorageServiceClasspathContainerPage
    
    extends WizardPage 
    
    implements IClasspathContainerPage
    
{
    @Text( "Oracle Storage Cloud Service API" )
    private static LocalizableText title;
    
    @Text( "This library contains the API for interacting with Oracle Cloud Storage Service." )
    private static LocalizableText message;
    
    @Text( "No configuration is necessary." )
    private static LocalizableText noConfigurationIsNessaryMessage;
    
    public StorageServiceClasspathContainerPage() 
    {
        // The title is read here, so the @Text fields must already be set; the static init block
        // runs during class initialization, before any constructor.
        super
        (
            "abc",
            title.text(),
            ImageDescriptor.createFromURL( CloudUiPlugin.bundle().getEntry( "images/cloud-wizban.png" ) )
        );
        
        setDescription( message.text() );
    }
    
    public void createControl( final Composite parent ) 
    {
        final Composite composite = new Composite( parent, SWT.NONE );
        final GridLayout layout = new GridLayout( 1, false );

        composite.setLayout( layout );
        
        final Label messageLabel = new Label( composite, SWT.NONE );
        messageLabel.setText( noConfigurationIsNessaryMessage.text() );
        final GridData messageLabelGridData = new GridData( GridData.FILL_BOTH );
        messageLabel.setLayoutData( messageLabelGridData );        
        
        setControl( composite );
    }

    /**
     * There is nothing to save, so finishing always succeeds.
     */
    public boolean finish() 
    {
        return true;
    }
    
    public IClasspathEntry getSelection() 
    {
        // Unlike StorageServiceClasspathContainer.add, this creates the entry without the
        // component dependency attribute.
        return JavaCore.newContainerEntry( new Path( StorageServiceClasspathContainer.ID ) );
    }
    
    /**
     * The page holds no state, so the given entry is not used.
     */
    public void setSelection( final IClasspathEntry classpathEntry ) {}
    
    static
    {
        LocalizableText.init( StorageServiceClasspathContainerPage.class );
    }

}
