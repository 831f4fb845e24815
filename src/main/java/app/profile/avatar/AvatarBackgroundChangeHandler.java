/*
 * Two-argument callback that applies a newly picked avatar background to the editor fragment. It
 * redraws the avatar with the editor's current image and the new background, records that
 * background as current, and then checks again whether the save button should look dimmed. It
 * returns Unit so it can be used where a Kotlin function that returns nothing is expected.
 */
package app.profile.avatar;

import app.async.AvatarBackground;
import app.async.ViewExtensions;

import com.sellerex.id.view.AvatarView;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Referenced classes of package app.sdk.core.ui.avatar:
//            ProfilePicEditorFragment

public final class AvatarBackgroundChangeHandler extends Lambda
    implements Function2
{

    @Override
    public final Object invoke(Object obj, Object direction)
    {
        AvatarBackground background = (AvatarBackground)obj;
        AvatarView.SlideDirection animation = (AvatarView.SlideDirection)direction;
        ProfilePicEditorFragment editor = fragment;
        // Only the background slides, in the given direction; the image part gets NONE so it stays
        // in place.
        editor.updateAvatar(editor.currentImage, background, AvatarView.SlideDirection.NONE, animation);
        editor.currentBackground = background;
        // The lookup can give null, and then the dim update is skipped; otherwise the button is
        // dimmed exactly when hasChanges reports no changes.
        WidthAdjustingMultilineButton saveButton = (WidthAdjustingMultilineButton)editor.findCachedView(com.sellerex.id.R.id.saveButton);
        if(saveButton != null)
            ViewExtensions.setDimmed(saveButton, !editor.hasChanges());
        return Unit.INSTANCE;
    }

    public final ProfilePicEditorFragment fragment;

    public AvatarBackgroundChangeHandler(ProfilePicEditorFragment profilepiceditorfragment)
    {
        super(2);
        fragment = profilepiceditorfragment;
    }
}
