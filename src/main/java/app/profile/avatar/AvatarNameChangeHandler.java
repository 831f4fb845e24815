/*
 * Two-argument callback for picking a different avatar image. It redraws the editor's avatar with
 * the new name and the existing background, stores the name as the current image, and refreshes
 * the save button's dimmed state from hasChanges. It follows the background handler, with the two
 * slide directions swapped.
 */
package app.profile.avatar;

import app.async.ViewExtensions;

import com.sellerex.id.view.AvatarView;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Referenced classes of package app.sdk.core.ui.avatar:
//            ProfilePicEditorFragment

public final class AvatarNameChangeHandler extends Lambda
    implements Function2
{

    @Override
    public final Object invoke(Object obj, Object direction)
    {
        String avatarName = (String)obj;
        AvatarView.SlideDirection animation = (AvatarView.SlideDirection)direction;
        ProfilePicEditorFragment editor = fragment;
        // Here the image slides in the given direction while the background gets NONE.
        editor.updateAvatar(avatarName, editor.currentBackground, animation, AvatarView.SlideDirection.NONE);
        editor.currentImage = avatarName;
        // When the button view is not found this is null and no dimming is applied.
        WidthAdjustingMultilineButton saveButton = (WidthAdjustingMultilineButton)editor.findCachedView(com.sellerex.id.R.id.saveButton);
        if(saveButton != null)
            ViewExtensions.setDimmed(saveButton, !editor.hasChanges());
        return Unit.INSTANCE;
    }

    public final ProfilePicEditorFragment fragment;

    public AvatarNameChangeHandler(ProfilePicEditorFragment profilepiceditorfragment)
    {
        super(2);
        fragment = profilepiceditorfragment;
    }
}
