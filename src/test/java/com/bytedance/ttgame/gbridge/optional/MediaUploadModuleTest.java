/*
 * Each test starts the game, inits the SDK, registers media upload and sets a player id, then
 * drives one bridge target: picking a local image, uploading it, reviewing by token, or fetching
 * plain or rescaled addresses for stored ids. Images come from png(), which makes small smooth or
 * large noisy PNGs. upload() puts one in the gallery, picks it from the album and sends it.
 * until() and answer() keep pulling messages from GameConsole.settle() until the expected one
 * arrives. Each test checks a success first, then one refusal by its code.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import standin.console.Device;
import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The media upload module's jobs as the game calls them. The device shows the SDK's screens
 * (permission and media access) as the SDK starts them, the player allows what they ask, and the
 * album picker answers the image the test puts in the device's gallery (Device.putImage, Robolectric's content resolver); the upload,
 * review and image servers are the stand-in server, which allows images of up to 256 KB and a
 * side ratio of 1.8.
 */
@RunWith(GameRunner.class)
public class MediaUploadModuleTest {

    @Before
    public void startRegisterAndLogIn() {
        // Both flags are set before startGame, so the SDK's screens run and get answered
        // throughout each test.
        Device.startsActivities = true;
        Device.answers = true;
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"0\"}");
        GameConsole.send("{\"target\":\"registerMediaUpload\"}");
        // the player's login (the login module's job): uploads are for a logged-in player
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setUniqueId("player-1");
    }

    @Test
    public void accessLocalImageAnswersThePickedImageAndTellsAnUnknownSource() throws Exception {
        Device.putImage(png(160, 120, false));
        // Album source 1 with a smooth 160x120 PNG. The answer gives the decoded size and mime,
        // plus a path to a real file.
        JSONObject image = access(1);
        assertEquals(0, image.getInt("code"));
        assertEquals(160, image.getInt("imageWidth"));
        assertEquals(120, image.getInt("imageHeight"));
        assertEquals("image/png", image.getString("mime"));
        assertTrue(new File(image.getString("imagePath")).isFile());

        // Source type 3 is expected to answer code 7.
        assertEquals(7, access(3).getInt("code"));
    }

    @Test
    public void uploadGameImageReportsProgressAndTheReviewedImageAndRefusesATooLargeOne() throws Exception {
        // The first event is progress and the last is the completion, because until() cuts the
        // list at imageUploadCompletion.
        List<String> events = upload("token-a", png(160, 120, false));
        assertTrue(events.get(0).contains("imageUploadProgress"));
        JSONObject done = data(events.get(events.size() - 1));
        assertEquals(0, done.getInt("code"));
        assertEquals("task-1", done.getString("taskId"));
        assertTrue(done.getBoolean("reviewResult"));
        assertTrue(done.getString("storeUri").startsWith("gsdk-media/"));
        // The image address ends with the storeUri plus .png.
        assertTrue(done.getString("imageUrl").endsWith(done.getString("storeUri") + ".png"));

        // A 600x600 noise PNG at about 3 bytes a pixel is roughly 1,080,000 bytes, far above 256
        // KB, so the completion code is 2.
        List<String> tooLarge = upload("token-b", png(600, 600, true));
        assertEquals(2, data(tooLarge.get(tooLarge.size() - 1)).getInt("code"));
    }

    @Test
    public void oneKeyUploadGameImagePicksAndUploadsAndRefusesAFileThatIsNoImage() throws Exception {
        Device.putImage(png(160, 120, false));
        // One call both picks from the album and uploads, and completion() waits for the
        // imageUploadCompletion event.
        JSONObject done = completion(GameConsole.send("{\"target\":\"oneKeyUploadGameImage\",\"params\":{\"params\":"
                + "{\"source_type\":1,\"need_crop\":false,\"image_token\":\"token-c\",\"task_id\":\"task-2\"}}}"));
        assertEquals(0, done.getInt("code"));
        assertTrue(done.getBoolean("reviewResult"));

        // Bytes that are not an image, placed in the gallery, make the completion code 10.
        Device.putImage("a text, no image".getBytes(StandardCharsets.UTF_8));
        JSONObject wrong = completion(GameConsole.send("{\"target\":\"oneKeyUploadGameImage\",\"params\":{\"params\":"
                + "{\"source_type\":1,\"need_crop\":false,\"image_token\":\"token-d\",\"task_id\":\"task-3\"}}}"));
        assertEquals(10, wrong.getInt("code"));
    }

    @Test
    public void fastRequestReviewReviewsTheImageOfATokenAndFailsForATokenWithoutOne() throws Exception {
        // This upload gives token-e an image for the review to find.
        upload("token-e", png(160, 120, false));
        JSONObject review = answer(GameConsole.send("{\"target\":\"fastRequestReview\",\"params\":"
                + "{\"image_token\":\"token-e\",\"security_policy\":\"default\",\"task_id\":\"task-4\"},\"callbackId\":\"1\"}"));
        assertEquals(0, review.getInt("code"));
        assertTrue(review.getBoolean("reviewResult"));
        assertEquals("task-4", review.getString("taskId"));

        JSONObject none = answer(GameConsole.send("{\"target\":\"fastRequestReview\",\"params\":"
                + "{\"image_token\":\"token-never-used\",\"task_id\":\"task-5\"},\"callbackId\":\"2\"}"));
        // A token that was never uploaded has no image, which gives code 5.
        assertEquals(5, none.getInt("code"));
    }

    @Test
    public void fetchGameImageAnswersTheAddressOfAStoredImageAndTellsAnEmptyId() throws Exception {
        // The stored id is the storeUri of the last upload event.
        String uuid = storeUri(upload("token-f", png(160, 120, false)));
        JSONObject image = answer(GameConsole.send("{\"target\":\"fetchGameImage\",\"params\":"
                + "{\"image_uuid\":\"" + uuid + "\",\"task_id\":\"task-6\"},\"callbackId\":\"1\"}"));
        assertEquals(0, image.getInt("code"));
        // The expected address joins the image host prefix, the stored id and .png.
        assertEquals("https://p.media.primary.example/" + uuid + ".png", image.getString("url"));

        JSONObject empty = answer(GameConsole.send("{\"target\":\"fetchGameImage\",\"params\":"
                + "{\"image_uuid\":\"\",\"task_id\":\"task-7\"},\"callbackId\":\"2\"}"));
        // An empty image_uuid answers code 7.
        assertEquals(7, empty.getInt("code"));
    }

    @Test
    public void fetchGameImagesMapsEachIdToItsAddressAndFailsForAnUnknownOne() throws Exception {
        String first = storeUri(upload("token-g", png(160, 120, false)));
        // The second image is 120x160, upright, unlike the first.
        String second = storeUri(upload("token-h", png(120, 160, false)));
        JSONObject images = answer(GameConsole.send("{\"target\":\"fetchGameImages\",\"params\":{\"image_uuids\":"
                + "[\"" + first + "\",\"" + second + "\"],\"task_id\":\"task-8\"},\"callbackId\":\"1\"}"));
        assertEquals(0, images.getInt("code"));
        // mapping is keyed by id, and only the second id's address is checked.
        assertEquals("https://p.media.primary.example/" + second + ".png",
                images.getJSONObject("mapping").getString(second));

        JSONObject unknown = answer(GameConsole.send("{\"target\":\"fetchGameImages\",\"params\":{\"image_uuids\":"
                + "[\"" + first + "\",\"gsdk-media/none\"],\"task_id\":\"task-9\"},\"callbackId\":\"2\"}"));
        // One unknown id among known ones fails the whole call with code 6.
        assertEquals(6, unknown.getInt("code"));
    }

    @Test
    public void fetchGameRescaleImageAnswersTheRescaledAddressAndRefusesANegativeSize() throws Exception {
        String uuid = storeUri(upload("token-i", png(160, 120, false)));
        JSONObject image = answer(GameConsole.send("{\"target\":\"fetchGameRescaleImage\",\"params\":{\"data\":"
                + "{\"image_uuid\":\"" + uuid + "\",\"image_width\":80,\"image_height\":60,\"task_id\":\"t\"}},\"callbackId\":\"1\"}"));
        assertEquals(0, image.getInt("code"));
        // The rescaled address inserts ~resize:width:height before .png, here 80 and 60.
        assertEquals("https://p.media.primary.example/" + uuid + "~resize:80:60.png", image.getString("url"));

        JSONObject negative = answer(GameConsole.send("{\"target\":\"fetchGameRescaleImage\",\"params\":{\"data\":"
                + "{\"image_uuid\":\"" + uuid + "\",\"image_width\":-80,\"task_id\":\"t\"}},\"callbackId\":\"2\"}"));
        // A negative width, with no height given, answers code 7.
        assertEquals(7, negative.getInt("code"));
    }

    @Test
    public void fetchGameRescaleImagesMapsEachIdToItsRescaledAddressAndTellsMissingIds() throws Exception {
        String uuid = storeUri(upload("token-j", png(160, 120, false)));
        JSONObject images = answer(GameConsole.send("{\"target\":\"fetchGameRescaleImages\",\"params\":{\"data\":"
                + "{\"image_uuids\":[\"" + uuid + "\"],\"image_width\":40,\"image_height\":30,\"task_id\":\"t\"}},\"callbackId\":\"1\"}"));
        assertEquals(0, images.getInt("code"));
        assertEquals("https://p.media.primary.example/" + uuid + "~resize:40:30.png",
                images.getJSONObject("mapping").getString(uuid));

        JSONObject missing = answer(GameConsole.send("{\"target\":\"fetchGameRescaleImages\",\"params\":{\"data\":"
                + "{\"image_width\":40,\"task_id\":\"t\"}},\"callbackId\":\"2\"}"));
        // Without image_uuids the answer is code 7 and has no mapping at all.
        assertEquals(7, missing.getInt("code"));
        assertFalse(missing.has("mapping"));
    }

    /** accessLocalImage from the album (1) or another source, without crop: its answer. */
    private static JSONObject access(int sourceType) throws Exception {
        // The imagePath in this answer is what upload() later sends as file_path.
        return answer(GameConsole.send("{\"target\":\"accessLocalImage\",\"params\":{\"params\":"
                + "{\"source_type\":" + sourceType + ",\"need_crop\":false}},\"callbackId\":\"a\"}"));
    }

    /** Picks the image from the album, then uploads it: the events up to the completion. */
    private static List<String> upload(String token, byte[] image) throws Exception {
        Device.putImage(image);
        // Every upload uses task_id task-1, which the completion echoes back as taskId.
        String path = access(1).getString("imagePath");
        return until("imageUploadCompletion", GameConsole.send("{\"target\":\"uploadGameImage\",\"params\":{\"params\":"
                + "{\"file_path\":\"" + path + "\",\"image_token\":\"" + token + "\",\"task_id\":\"task-1\"}}}"));
    }

    private static String storeUri(List<String> events) throws Exception {
        // The completion is the last event because until() ends the list there.
        return data(events.get(events.size() - 1)).getString("storeUri");
    }

    private static JSONObject completion(List<String> got) throws Exception {
        List<String> events = until("imageUploadCompletion", got);
        return data(events.get(events.size() - 1));
    }

    /** The messages up to the first one for target, waiting for them. */
    private static List<String> until(String target, List<String> got) throws Exception {
        List<String> all = new ArrayList<>(got);
        // Settles at most 20 times and stops early once any message contains the quoted target.
        // The exact check follows below.
        for (int i = 0; i < 20 && all.stream().noneMatch(m -> m.contains("\"" + target + "\"")); i++) {
            all.addAll(GameConsole.settle());
        }
        for (int i = 0; i < all.size(); i++) {
            // Comparing each parsed target field exactly finds the first real event. The sublist
            // keeps it and everything before it, so the progress events stay in the result.
            if (new JSONObject(all.get(i)).getString("target").equals(target)) {
                return all.subList(0, i + 1);
            }
        }
        // Reached when 20 rounds pass without the event, and lists everything seen.
        throw new AssertionError("no " + target + " in " + all);
    }

    /** The one answer of an async call: its data. */
    private static JSONObject answer(List<String> got) throws Exception {
        // An async answer may come later, so an empty list is retried up to 20 times. More than
        // one message fails, with the messages as the failure text.
        for (int i = 0; i < 20 && got.isEmpty(); i++) {
            got = GameConsole.settle();
        }
        assertEquals(got.toString(), 1, got.size());
        return data(got.get(0));
    }

    private static JSONObject data(String message) throws Exception {
        return new JSONObject(message).getJSONObject("data");
    }

    /** A PNG of that size: smooth (small), or noise (large: about 3 bytes a pixel). */
    private static byte[] png(int width, int height, boolean noise) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seed 1 makes the noise the same on every run, so the size of the too-large image does
        // not vary.
        Random random = new Random(1);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Smooth colours step evenly with x and y, which PNG compresses well; for example,
                // x=1 and y=1 give 0x010203 + 0x030201 = 0x040404. Noise picks random colours that
                // barely compress.
                image.setRGB(x, y, noise ? random.nextInt(0xffffff) : (x * 0x010203 + y * 0x030201) & 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PNG is encoded in memory, and these bytes are what Device.putImage places in the
        // gallery.
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
