/*
 * Robolectric tests drive the support SDK's attachment flows against the shared in-process help
 * desk server, which plays the agent and records every request and message. Each test launches the
 * game and opens a conversation through the form. It then has the server add an agent message,
 * which reaches the SDK only when `synced` foregrounds the app and the SDK polls. The helpers run
 * in that order: `openConversation`, then `synced` or `agentFile`, then `download`. Uploads are
 * checked on the server side, by the fields of the newest message in the thread. Downloads are
 * checked by the message's state, its local file, and how many requests the server logged for the
 * file's path.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.helpshift.HelpshiftCore;
import com.helpshift.conversation.message.AdminAttachmentMessage;
import com.helpshift.conversation.message.AdminAttachmentMessage.DownloadState;
import com.helpshift.conversation.message.AdminImageAttachmentMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.conversation.message.ScreenshotRequestMessage;
import com.helpshift.support.activities.ParentActivity;
import com.helpshift.util.Core;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HelpDeskServer;

/** The agent's requests in an open conversation: a screenshot asked for, a file sent. */
@RunWith(RobolectricTestRunner.class)
public class SupportAttachmentTest {
    /**
     * The launched app, which the login and show-conversation helpers need and whose cache
     * directory holds the picked screenshot.
     */
    private GameApp game;
    /**
     * One server shared by all tests; because its state outlives a test, it is reset before each
     * one.
     */
    private HelpDeskServer server;

    @Before
    public void launch() throws Exception {
        // Blocks on the launch future, so every test starts with the app fully up.
        game = (GameApp) TestGame.launch().get();
        server = HelpDeskServer.shared();
        // Without the reset, issues and call logs from an earlier test would remain: `issueId`
        // could return a stale key and `calls` would count old requests.
        server.reset();
    }

    /** The engine starts the SDK, the user sends the form, then shows the conversation again: it opens. */
    private ParentActivity openConversation() throws Exception {
        SupportSdkTest.logIn(game, server, "player-1");
        ParentActivity form = SupportSdkTest.showConversation(game);
        // Submitting the form is what creates the issue on the server.
        SupportSdkTest.submit(form, "Lost my gems");
        // The form screen is finished before the conversation is shown a second time, so the
        // screen returned below is a fresh one.
        form.finish();
        // Exactly one issue must exist, because `issueId` takes the first key and would otherwise
        // be ambiguous.
        assertEquals(1, server.issues.size());
        return SupportSdkTest.showConversation(game);
    }

    /** The agent's message with this id, as the SDK's sync (at the app's next foreground) brings it. */
    @SuppressWarnings("unchecked")
    private static <T extends ConversationMessage> T synced(String serverId) throws Exception {
        // Foregrounding triggers the SDK's poll, which merges messages the server added since the
        // last poll into the active conversation before the scan below.
        SupportSdkTest.foreground();
        for (ConversationMessage message : SupportSdkTest.active().messages) {
            // Messages are matched by the id the server assigned to them; the first match is
            // returned.
            if (serverId.equals(message.serverId)) {
                // The caller's declared type decides the cast, so a message of another kind fails
                // with ClassCastException where the result is assigned.
                return (T) message;
            }
        }
        // Failing here shows that the sync never delivered the message, which is clearer than a
        // null surfacing in a later assertion.
        throw new AssertionError("no message " + serverId);
    }

    private String issueId() {
        // Returns whichever key the map yields first; this is the test's conversation only while
        // one issue exists, which `openConversation` asserts.
        return server.issues.keySet().iterator().next();
    }

    private int calls(String url) {
        // Only the URL's path is compared against the log, so anything after the path in the URL
        // does not split the count. For example, a log holding that path twice gives 2.
        String path = Uri.parse(url).getPath();
        // The call log is iterated while the server's monitor is held, the same lock the tests
        // take around other server state.
        synchronized (server) {
            int n = 0;
            for (String call : server.calls) {
                n += call.equals(path) ? 1 : 0;
            }
            return n;
        }
    }

    /** The agent sends the file: its message, as the SDK's sync brings it. */
    private AdminAttachmentMessage agentFile(byte[] data) throws Exception {
        // The last argument, the thumbnail slot, is null here; the image test fills it and
        // receives an image attachment message instead.
        return synced(server.addAgentAttachment(issueId(), "Here is the report", "report.pdf", "application/pdf", data, null));
    }

    /** Taps the file: the row's click listener hands it to the screen's view model; waits for its download to end. */
    private static void download(ParentActivity screen, AdminAttachmentMessage attachment) throws Exception {
        // Goes through the view model, as a tap on the row does. Whether the call downloads or
        // opens depends on the message's current state.
        screen.conversationViewModel.onAttachmentAction(attachment);
        // The wait ends on any state other than DOWNLOADING, so both a finished download and a
        // failed one (which returns to DOWNLOAD_NOT_STARTED) end it. A state that never enters
        // DOWNLOADING returns at once.
        TestGame.await(() -> attachment.attachmentState != DownloadState.DOWNLOADING);
    }

    /**
     * Checks a screenshot answer from three sides: the server receives it, the local message is
     * linked to the server's copy, and a tap opens it.
     */
    @Test
    public void anImagePickedForTheAgentsScreenshotRequestUploadsToTheConversationInAnswerToIt() throws Exception {
        ParentActivity screen = openConversation();
        // The request's server id is what the upload must name in its refers field.
        String requestId = server.addScreenshotRequest(issueId(), "Please send a screenshot");
        ScreenshotRequestMessage request = synced(requestId);
        // A real 40×30 PNG is written to the cache, so the picked URI resolves to a file whose
        // byte length the server's copy is compared against.
        File shot = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        // A name beyond ASCII goes with the upload's fields as it is.
        HelpshiftTitan.setNameAndEmail("Zoë", "zoe@example.com");
        // Idling lets queued work apply the new name before the upload reads it.
        TestGame.idle();

        // The row's attach button hands the request to the screen while the request takes one.
        assertTrue(request.isAttachClickable());
        screen.onRequestAttachment(request);
        // Robolectric records the picker launch instead of showing a picker. The recorded intent
        // is then answered with the shot's file URI, as if the user had chosen it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        // Drains the SDK's background work so the upload has reached the server before its fields
        // are read.
        SupportSdkTest.drain();

        List<Map<String, String>> thread = server.messages.get(issueId());
        // The upload is taken as the newest entry in the issue's thread.
        Map<String, String> upload = thread.get(thread.size() - 1);
        assertEquals("sc", upload.get("type"));
        assertEquals(requestId, upload.get("refers"));
        assertEquals("shot.png", upload.get("screenshot"));
        // Only the lengths are compared: the server's stored data has as many characters as the
        // file has bytes.
        assertEquals(shot.length(), upload.get("screenshot.data").length());
        assertEquals("Zoë", upload.get("name"));
        // Keeps the last screenshot message whose refers id is this request; the state and id
        // assertions below run against it.
        ScreenshotMessage sent = null;
        for (ConversationMessage message : SupportSdkTest.active().messages) {
            if (message instanceof ScreenshotMessage && requestId.equals(((ScreenshotMessage) message).refersMessageId)) {
                sent = (ScreenshotMessage) message;
            }
        }
        assertEquals(MessageState.SENT, sent.state);
        // Once answered, the request no longer accepts an attachment.
        assertFalse(request.isAttachClickable());
        // It has the id the server gave it, so the next poll's copy is merged into it, not added as a second row.
        assertEquals(upload.get("id"), sent.serverId);
        SupportSdkTest.foreground();
        // Counts screenshot messages after another poll; a count of two would mean the server's
        // copy was added beside the local one.
        int shots = 0;
        for (ConversationMessage message : SupportSdkTest.active().messages) {
            shots += message instanceof ScreenshotMessage ? 1 : 0;
        }
        assertEquals(1, shots);

        // A tap on the screenshot sent opens it, as a downloaded attachment opens.
        SupportMessageRowsTest.row(screen, row -> row.findViewById(com.helpshift.R.id.user_attachment_imageview) != null)
                .findViewById(com.helpshift.R.id.user_attachment_imageview).performClick();
        // Idling lets the click handler start its activity before the started intent is read.
        TestGame.idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The viewer is handed the message's local file, not a server URL.
        assertEquals(Uri.fromFile(new File(sent.getFilePath())), opened.getData());
    }

    @Test
    public void anAgentsFileDownloadsThroughTheSdksDownloadManagerSignedAndThenOpens() throws Exception {
        ParentActivity screen = openConversation();
        // The bytes are only compared byte for byte, so their content is arbitrary.
        byte[] data = "%PDF-1.4 the report".getBytes(StandardCharsets.UTF_8);
        AdminAttachmentMessage attachment = agentFile(data);
        // Syncing the message does not fetch the file; only a tap does.
        assertEquals(DownloadState.DOWNLOAD_NOT_STARTED, attachment.attachmentState);

        download(screen, attachment);
        assertEquals(DownloadState.DOWNLOADED, attachment.attachmentState);
        File file = new File(attachment.filePath);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // The first tap only downloads the file; nothing opens until the file is tapped again.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Tapped again, the downloaded file opens in the app the device has for its type.
        screen.conversationViewModel.onAttachmentAction(attachment);
        TestGame.idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(file), opened.getData());
        assertEquals("application/pdf", opened.getType());
        // One request for the file's path in total: the opening tap reads the local file and does
        // not contact the server.
        assertEquals(1, calls(attachment.url));
    }

    @Test
    public void aFailedDownloadCanBeTappedAgainAndDownloadsAfresh() throws Exception {
        ParentActivity screen = openConversation();
        byte[] data = "%PDF-1.4 the report".getBytes(StandardCharsets.UTF_8);
        AdminAttachmentMessage attachment = agentFile(data);
        // Makes the server fail the next single request to the file's path, so the first tap's
        // download fails and the second succeeds.
        server.failNext(Uri.parse(attachment.url).getPath(), 1);

        download(screen, attachment);
        // A failure returns the message to the not-started state with no path, which is what
        // allows the next tap to start a download again.
        assertEquals(DownloadState.DOWNLOAD_NOT_STARTED, attachment.attachmentState);
        assertNull(attachment.filePath);

        download(screen, attachment);
        assertEquals(DownloadState.DOWNLOADED, attachment.attachmentState);
        assertArrayEquals(data, Files.readAllBytes(new File(attachment.filePath).toPath()));
        // Two requests are logged, the failed one and the retry, so the retry did go back to the
        // server.
        assertEquals(2, calls(attachment.url));
    }

    /** The file's message as the SDK reads it again (after the app restarts): a new object, no path. */
    private static AdminAttachmentMessage readAgain(AdminAttachmentMessage message) {
        // Rebuilds the message from its own fields, so the object is new and starts with no local
        // file path. `setDependencies` then gives it the controller's domain and platform, which
        // the view model's action uses for it.
        AdminAttachmentMessage again = new AdminAttachmentMessage(message.serverId, message.id, message.body,
                message.createdAt, "admin", message.fileSize, message.mimeType, message.fileName, message.url, false);
        HelpshiftCore core = Core.getController();
        again.setDependencies(core.getDomain(), core.getPlatform());
        return again;
    }

    @Test
    public void aDownloadedFileIsReusedForTheSameUrlUntilItIsGone() throws Exception {
        ParentActivity screen = openConversation();
        byte[] data = "%PDF-1.4 the report".getBytes(StandardCharsets.UTF_8);
        AdminAttachmentMessage first = agentFile(data);
        // The first copy is fully downloaded, which leaves a file on disk for the same URL.
        download(screen, first);

        // The same file read again is the one downloaded, at once.
        AdminAttachmentMessage again = readAgain(first);
        assertEquals(DownloadState.DOWNLOAD_NOT_STARTED, again.attachmentState);
        // There is no await here: the state must already be DOWNLOADED when the call returns, so
        // the existing file is found synchronously.
        screen.conversationViewModel.onAttachmentAction(again);
        assertEquals(DownloadState.DOWNLOADED, again.attachmentState);
        assertEquals(first.filePath, again.filePath);
        // The reuse made no request, so the count stays at one.
        assertEquals(1, calls(first.url));

        // Once the file is gone, it is downloaded again.
        assertTrue(new File(first.filePath).delete());
        AdminAttachmentMessage later = readAgain(first);
        // With the file deleted, the same URL is fetched again, which brings the count to two.
        download(screen, later);
        assertEquals(DownloadState.DOWNLOADED, later.attachmentState);
        assertArrayEquals(data, Files.readAllBytes(new File(later.filePath).toPath()));
        assertEquals(2, calls(first.url));
    }

    @Test
    public void anAgentsImageShowsItsThumbnailAndATapDownloadsItAfterAFailureTooThenOpensIt() throws Exception {
        ParentActivity screen = openConversation();
        byte[] thumbnail = "thumbnail".getBytes(StandardCharsets.UTF_8);
        byte[] data = "the full image".getBytes(StandardCharsets.UTF_8);
        // Because a thumbnail is passed, the synced message is an image attachment, and the cast
        // in `synced` depends on that.
        AdminImageAttachmentMessage image = synced(server.addAgentAttachment(issueId(), "", "shot.png", "image/png",
                data, thumbnail));
        // The thumbnail is fetched on sync without any tap; the wait ends once the state leaves
        // THUMBNAIL_DOWNLOADING.
        TestGame.await(() -> image.state != AdminImageAttachmentMessage.DownloadState.THUMBNAIL_DOWNLOADING);
        assertEquals(AdminImageAttachmentMessage.DownloadState.THUMBNAIL_DOWNLOADED, image.state);
        assertArrayEquals(thumbnail, Files.readAllBytes(new File(image.getThumbnailPath()).toPath()));
        // The row draws the image over its bubble, not under it.
        android.view.View shown = SupportMessageRowsTest.row(screen,
                row -> row.findViewById(com.helpshift.R.id.admin_attachment_imageview) != null)
                .findViewById(com.helpshift.R.id.admin_attachment_imageview);
        android.view.ViewGroup frame = (android.view.ViewGroup) shown.getParent();
        // Later children of a ViewGroup draw over earlier ones, so the image having a higher index
        // than the download foreground view means it draws on top.
        assertTrue(frame.indexOfChild(shown) > frame.indexOfChild(frame.findViewById(com.helpshift.R.id.hs_download_foreground_view)));

        // A failed download of the image leaves the thumbnail shown, and a tap tries again.
        server.failNext(Uri.parse(image.url).getPath(), 1);
        screen.conversationViewModel.onAttachmentAction(image);
        TestGame.await(() -> image.state != AdminImageAttachmentMessage.DownloadState.IMAGE_DOWNLOADING);
        // A failed full download falls back to THUMBNAIL_DOWNLOADED, keeping the thumbnail, and
        // the next tap starts the full download again.
        assertEquals(AdminImageAttachmentMessage.DownloadState.THUMBNAIL_DOWNLOADED, image.state);
        screen.conversationViewModel.onAttachmentAction(image);
        TestGame.await(() -> image.state != AdminImageAttachmentMessage.DownloadState.IMAGE_DOWNLOADING);
        assertEquals(AdminImageAttachmentMessage.DownloadState.IMAGE_DOWNLOADED, image.state);
        assertArrayEquals(data, Files.readAllBytes(new File(image.getFilePath()).toPath()));

        // A third tap, once the image is downloaded, opens it instead of downloading it again.
        screen.conversationViewModel.onAttachmentAction(image);
        TestGame.idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(new File(image.getFilePath())), opened.getData());
        assertEquals("image/png", opened.getType());
    }
}
