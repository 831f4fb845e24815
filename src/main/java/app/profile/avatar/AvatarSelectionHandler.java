/*
 * One-argument callback that fills the avatar editor from an account. It reads the effective
 * profile's avatar image string, parses it into a name and a background, and draws that avatar
 * without animation. It then selects the matching entry in the image list and the matching
 * background, and stores the parsed values as the editor's current image and background. If the
 * fragment is no longer added, the callback does nothing, so a late result leaves a detached
 * editor untouched.
 */
package app.profile.avatar;

import android.support.v7.widget.RecyclerView;

import app.core.UiHelpersKt;
import app.async.AccountHolder;
import app.async.Avatar;
import app.async.AvatarBackground;
import app.async.AvatarRepository;
import app.async.ViewExtensions;
import app.identity.model.IdProfile;

import com.sellerex.id.view.AvatarView;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Referenced classes of package app.sdk.core.ui.avatar:
//            ProfilePicEditorFragment

public final class AvatarSelectionHandler extends Lambda
    implements Function1
{

    @Override
    public final Object invoke(Object obj)
    {
        AccountHolder holder = (AccountHolder)obj;
        if(fragment.isAdded())
        {
            ProfilePicEditorFragment editor = fragment;
            IdProfile profile;
            String avatarImage;
            // A null holder, profile or image string all become the empty string, so parse is
            // always given a non-null input.
            if(holder == null || (profile = holder.getEffectiveProfile()) == null || (avatarImage = profile.avatarImage) == null)
                avatarImage = "";
            Avatar avatar = Avatar.FACTORY.parse(avatarImage);
            String name = avatar.name;
            AvatarBackground initialBackground = avatar.background;
            AvatarView.SlideDirection none = AvatarView.SlideDirection.NONE;
            editor.updateAvatar(name, initialBackground, none, none);
            String selectedName = avatar.name;
            List<String> names = AvatarRepository.INSTANCE.getNames();
            // indexOf gives -1 when the parsed name is not in the repository list; for example,
            // names [a, b, c] with name x gives -1, then 0, so a is selected.
            int index = names.indexOf(selectedName);
            // Unknown images fall back to the first entry
            if(index == -1)
                index = 0;
            // initialImage takes the list entry, not the parsed name, so after a fallback it
            // differs from the currentImage stored below.
            editor.initialImage = names.get(index);
            ProfilePicEditorFragment.AvatarImageAdapter imageAdapter = editor.imageAdapter;
            imageAdapter.selectedIndex = index;
            RecyclerView.Adapter adapter = editor.imageAdapter;
            // Only the chosen row is redrawn, which is why selectedIndex must be set on the
            // adapter first.
            adapter.notifyItemChanged(index);
            RecyclerView avatarImages = (RecyclerView)editor.findCachedView(com.sellerex.id.R.id.avatar_images);
            UiHelpersKt.scrollCenterToPosition(avatarImages, index);
            AvatarBackground background = avatar.background;
            // The background is selected by its start and end colours.
            editor.selectBackground(background.startColor, background.endColor);
            editor.currentImage = avatar.name;
            WidthAdjustingMultilineButton saveButton = (WidthAdjustingMultilineButton)editor.findCachedView(com.sellerex.id.R.id.saveButton);
            if(saveButton != null)
                ViewExtensions.setDimmed(saveButton, !editor.hasChanges());
            // The second dim check runs after the background is stored, so the final button state
            // reflects both the current image and the current background.
            editor.currentBackground = avatar.background;
            if(saveButton != null)
                ViewExtensions.setDimmed(saveButton, !editor.hasChanges());
        }
        return Unit.INSTANCE;
    }

    public final ProfilePicEditorFragment fragment;

    public AvatarSelectionHandler(ProfilePicEditorFragment profilepiceditorfragment)
    {
        super(1);
        fragment = profilepiceditorfragment;
    }
}
