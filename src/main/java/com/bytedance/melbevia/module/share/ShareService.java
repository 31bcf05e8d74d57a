/*
 * Every public entry point ends up on one path. TTShareData is first rebuilt as a TTShareModel by
 * toShareModel. Then kind() classifies the content, check() rejects it with a 100xx code if
 * something is missing, and the channel chooses between the clipboard, the system chooser and
 * ShareApps. Each outcome, success or failure, is reported through answer(), which logs it and
 * hands a TTShareResult to the model's event callback when one is set. The chooser is the one
 * route that answers later: the model waits in the static sSystemShare until the host forwards
 * onActivityResult, so a second chooser share before that replaces the first. The panel path
 * fetches its channels from the server, then calls share() again with the tapped channel written
 * into the model.
 */
package com.bytedance.melbevia.module.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bytedance.melbevia.module.share.api.IShareService;
import com.bytedance.melbevia.module.share.api.callback.TTShareEventCallback;
import com.bytedance.melbevia.module.share.api.entity.TTShareContentModel;
import com.bytedance.melbevia.module.share.api.entity.TTShareContentType;
import com.bytedance.melbevia.module.share.api.entity.TTShareData;
import com.bytedance.melbevia.module.share.api.entity.TTShareDouYinExtendModel;
import com.bytedance.melbevia.module.share.api.entity.TTShareModel;
import com.bytedance.melbevia.module.share.api.entity.TTShareResult;
import com.bytedance.melbevia.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.melbevia.module.share.api.panel.TTPanelContent;
import com.bytedance.melbevia.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.melbevia.module.share.api.panel.TTShareItemType;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.share.ShareApps;

/**
 * Shares the game's content to a channel: the content is checked for its kind (text, image, link,
 * video), then handed to the channel: "copy link" puts it on the clipboard, "system" opens
 * Android's share sheet, and every other channel goes to that channel's app (standin.share.ShareApps
 * stands in for the apps). The outcome reaches the model's TTShareEventCallback as a TTShareResult
 * with the share kit's codes (10000 success; the 100xx codes below). The panel shows the channels
 * of a panel configured on the server (GET gsdk/share/panel; no panel id: the default panel) and
 * shares to the one the player taps. Background shares post a video through Douyin without
 * leaving the game.
 */
public class ShareService implements IShareService {
    private static final String TAG = "ShareService";

    /**
     * Codes reported in a TTShareResult; 10000 is the only success value, and answer() copies
     * whichever code it is given into both errorCode and detailErrorCode.
     */
    static final int SUCCESS = 10000;
    static final int DATA_NULL = 10010;
    static final int APP_NOT_INSTALLED = 10011;
    static final int CONTEXT_NULL = 10012;
    static final int OTHER = 10014;
    /**
     * The per-kind codes come in blocks: 1002x for links, 1004x for text, 1005x for images and
     * 1006x for video. When a channel refuses the content, result() picks the NOT_SUPPORTED code
     * of the block that matches the content kind.
     */
    static final int H5_NOT_SUPPORTED = 10020;
    static final int H5_NO_TITLE = 10021;
    static final int H5_NO_URL = 10022;
    static final int TEXT_NOT_SUPPORTED = 10040;
    static final int TEXT_NO_TITLE = 10041;
    static final int IMAGE_NOT_SUPPORTED = 10050;
    static final int IMAGE_NONE = 10051;
    static final int IMAGE_LOCAL_PATH_ERROR = 10053;
    static final int IMAGE_URL_NOT_SUPPORTED = 10054;
    static final int VIDEO_NOT_SUPPORTED = 10060;
    static final int VIDEO_NONE = 10061;
    static final int VIDEO_FILE_NULL = 10063;
    static final int VIDEO_TITLE_EMPTY = 10064;

    /** The request code of Android's share sheet, started from the sharing activity. */
    static final int REQUEST_SYSTEM_SHARE = 0x5a1;

    /** The share waiting for the share sheet to come back (one at a time: the sheet covers the game). */
    private static TTShareModel sSystemShare;

    /**
     * Answers before returning on every route but the chooser: validation failures, the clipboard
     * and ShareApps channels all call back synchronously. The chooser answers later, from
     * handleShareResultOnActivityResult. A null model is only logged, since the callback lives on
     * the model.
     */
    @Override
    public void share(Activity activity, TTShareModel shareContent) {
        if (shareContent == null) {
            Log.w(TAG, "share: no content");
            return;
        }
        if (activity == null) {
            answer(shareContent, CONTEXT_NULL, "no activity to share from");
            return;
        }
        // A null channel has no route; shareContent and showPanel set it from the tapped panel
        // item before calling here.
        TTShareItemType channel = shareContent.getShareType();
        if (channel == null) {
            answer(shareContent, OTHER, "no share channel");
            return;
        }
        // Example: a model with content type ALL, a video URL and a target URL is classed as a
        // video, because kind() tests the video URL before the link, and check() then requires
        // only the video.
        String kind = kind(shareContent);
        int problem = check(shareContent, kind);
        if (problem != SUCCESS) {
            answer(shareContent, problem, "the " + kind + " share lacks content: " + problem);
            return;
        }
        // For link content the target URL is copied; for any other kind, title and text joined by
        // a newline (textOf) are copied, so an image or video share copies no media.
        if (channel == TTShareItemType.COPY_LINK) {
            String text = ShareApps.LINK.equals(kind) ? shareContent.getTargetUrl() : textOf(shareContent);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(shareContent.getTitle(), text));
            answer(shareContent, SUCCESS, "copied");
        } else if (channel == TTShareItemType.SYSTEM || channel == TTShareItemType.IMAGE_SHARE) {
            sSystemShare = shareContent;
            activity.startActivityForResult(Intent.createChooser(systemIntent(activity, shareContent, kind),
                    shareContent.getTitle()), REQUEST_SYSTEM_SHARE);
        } else {
            // Every remaining channel is handed to ShareApps with the content map, and result()
            // maps the returned answer to a code.
            deliver(shareContent, channel, kind);
        }
    }

    /**
     * The background path always treats the content as a video and never calls kind(). The title
     * is checked first, so a model missing both title and video reports VIDEO_TITLE_EMPTY. A null
     * channel defaults to DOUYIN.
     */
    @Override
    public void shareContentBehind(Activity activity, TTShareModel shareModel, boolean isFromFloatingWindow) {
        if (shareModel == null) {
            Log.w(TAG, "shareContentBehind: no content");
            return;
        }
        TTShareItemType channel = shareModel.getShareType() != null ? shareModel.getShareType() : TTShareItemType.DOUYIN;
        if (TextUtils.isEmpty(shareModel.getTitle())) {
            answer(shareModel, VIDEO_TITLE_EMPTY, "a background share needs a title");
            return;
        }
        int problem = check(shareModel, ShareApps.VIDEO);
        if (problem != SUCCESS) {
            answer(shareModel, problem, "the background share lacks its video: " + problem);
            return;
        }
        // The returned answer is reported at once through result() with VIDEO as the kind, so a
        // refusal maps to VIDEO_NOT_SUPPORTED.
        ShareApps.Answer answer = ShareApps.shareInBackground(TTShareItemType.getChannel(channel), content(shareModel));
        result(shareModel, channel, ShareApps.VIDEO, answer);
    }

    /**
     * Asks ShareApps about the DOUYIN channel only, whatever channel a later shareContentBehind
     * names.
     */
    @Override
    public boolean shareBehindEnable() {
        return ShareApps.canShareInBackground(TTShareItemType.getChannel(TTShareItemType.DOUYIN));
    }

    /**
     * Data without a channel, or with a panel id, goes to the panel; a panel id wins even when a
     * channel is set. With a channel and no panel id it goes straight to share(). When
     * toShareModel returns null it has already answered DATA_NULL if a callback was given.
     */
    @Override
    public void shareContent(TTShareData shareData, boolean isFromFloatingWindow) {
        TTShareModel model = toShareModel(shareData);
        if (model == null) {
            return;
        }
        if (model.getShareType() == null || shareData.getPanelId() != null) {
            showPanel(shareData.getActivity(), new TTPanelContentBuilder(shareData.getActivity())
                    .withShareContent(model)
                    .withPanelActionCallback(shareData.getPanelActionCallback())
                    .withPanelId(shareData.getPanelId())
                    .build());
        } else {
            share(shareData.getActivity(), model);
        }
    }

    /**
     * Same conversion as shareContent, but always through the background path. The content type is
     * therefore ignored and a video is required.
     */
    @Override
    public void shareContentSilent(TTShareData shareData, boolean isFromFloatingWindow) {
        TTShareModel model = toShareModel(shareData);
        if (model != null) {
            shareContentBehind(shareData.getActivity(), model, isFromFloatingWindow);
        }
    }

    /**
     * The channel list is fetched asynchronously through the framework's IRetrofitService against
     * the GSDK server URL, and the panel is shown from the callback. An explicit activity is
     * preferred over the one in the panel content, and the content's panel id over the model's.
     */
    @Override
    public void showPanel(Activity activity, TTPanelContent panelData) {
        if (panelData == null || panelData.getShareModel() == null) {
            Log.w(TAG, "showPanel: no content");
            return;
        }
        TTShareModel model = panelData.getShareModel();
        OnTTPanelActionCallback callback = panelData.getPanelActionCallback();
        Activity from = activity != null ? activity : panelData.getActivity();
        if (from == null) {
            answer(model, CONTEXT_NULL, "no activity to show the panel in");
            return;
        }
        // An empty string is turned into null before the request, so "" and null ask for the same
        // panel.
        String panelId = panelData.getPanelId() != null ? panelData.getPanelId() : model.getPanelId();
        ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(ShareApi.class)
                .panel(TextUtils.isEmpty(panelId) ? null : panelId)
                .enqueue(new Callback<PanelResponse>() {
                    @Override
                    public void onResponse(Call<PanelResponse> call, SsResponse<PanelResponse> response) {
                        PanelResponse body = response.body();
                        List<TTShareItemType> channels = new ArrayList<>();
                        // A body counts only with code 0 and a channel list. Names TTShareItemType
                        // does not know are dropped. Example: two names of which one is unknown
                        // give a one-channel panel, while a list of only unknown names leaves
                        // channels empty.
                        if (body != null && body.code == 0 && body.data != null && body.data.channels != null) {
                            for (String name : body.data.channels) {
                                TTShareItemType type = TTShareItemType.getShareItemType(name);
                                if (type != null) {
                                    channels.add(type);
                                }
                            }
                        }
                        // An empty list, from any of the causes above, fails the share with OTHER
                        // and reports the panel as dismissed. While the activity is finishing, no
                        // panel is shown.
                        if (channels.isEmpty()) {
                            noPanel(model, callback, "no share panel " + panelId + ": "
                                    + (body != null ? body.message : "server answered " + response.code()));
                        } else if (!from.isFinishing()) {
                            // The tap handler writes the chosen channel into the same model that
                            // was passed to showPanel and calls share() again, so the caller's
                            // model is changed.
                            SharePanel.show(from, channels, callback, channel -> {
                                model.setShareType(channel);
                                share(from, model);
                            });
                        }
                    }

                    // Transport failures get the same answer as an empty panel.
                    @Override
                    public void onFailure(Call<PanelResponse> call, Throwable throwable) {
                        noPanel(model, callback, "no share panel: " + throwable);
                    }
                });
    }

    /** The panel could not be had: the share fails, and the panel counts as closed untouched. */
    private static void noPanel(TTShareModel model, OnTTPanelActionCallback callback, String message) {
        answer(model, OTHER, message);
        if (callback != null) {
            callback.onPanelDismiss(false);
        }
    }

    /**
     * Android's share sheet does not say whether the player shared, so its coming back counts as a
     * share to the system channel.
     */
    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Clearing the field before answering makes a second delivery of the same request code a
        // no-op. Any other request code leaves the waiting share untouched.
        if (requestCode == REQUEST_SYSTEM_SHARE && sSystemShare != null) {
            TTShareModel model = sSystemShare;
            sSystemShare = null;
            answer(model, SUCCESS, "shared through the share sheet");
        }
    }

    /**
     * The share asks for no permission (local files are read from the game's own storage or as
     * given), so no answer is awaited.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "no share waits for permission " + requestCode);
    }

    // ---- content -------------------------------------------------------------------------

    private static String kind(TTShareModel model) {
        // An explicit content type wins. For ALL or null the fields decide, in the order video
        // URL, target URL, image (URL or in-memory image), with text as the fallback. Example: ALL
        // with only a title gives TEXT.
        TTShareContentType type = model.getShareContentType();
        if (type == TTShareContentType.TEXT) {
            return ShareApps.TEXT;
        } else if (type == TTShareContentType.IMAGE) {
            return ShareApps.IMAGE;
        } else if (type == TTShareContentType.VIDEO) {
            return ShareApps.VIDEO;
        } else if (type == TTShareContentType.H5) {
            return ShareApps.LINK;
        } else if (!TextUtils.isEmpty(model.getVideoUrl())) {
            return ShareApps.VIDEO;
        } else if (!TextUtils.isEmpty(model.getTargetUrl())) {
            return ShareApps.LINK;
        } else if (!TextUtils.isEmpty(model.getImageUrl()) || model.getImage() != null) {
            return ShareApps.IMAGE;
        }
        return ShareApps.TEXT;
    }

    /** SUCCESS when the content has what its kind needs, else the code of what it lacks. */
    private static int check(TTShareModel model, String kind) {
        switch (kind) {
            case ShareApps.TEXT:
                // Either a title or a text is enough.
                return TextUtils.isEmpty(model.getTitle()) && TextUtils.isEmpty(model.getText()) ? TEXT_NO_TITLE : SUCCESS;
            case ShareApps.LINK:
                // The URL is checked before the title, so a link missing both reports H5_NO_URL.
                if (TextUtils.isEmpty(model.getTargetUrl())) {
                    return H5_NO_URL;
                }
                return TextUtils.isEmpty(model.getTitle()) ? H5_NO_TITLE : SUCCESS;
            case ShareApps.IMAGE:
                // An in-memory image is accepted before the URL is looked at.
                if (model.getImage() != null) {
                    return SUCCESS;
                }
                String image = model.getImageUrl();
                if (TextUtils.isEmpty(image)) {
                    return IMAGE_NONE;
                }
                if (isRemote(image)) {
                    return IMAGE_URL_NOT_SUPPORTED;
                }
                return localFile(image).isFile() ? SUCCESS : IMAGE_LOCAL_PATH_ERROR;
            // The default case covers VIDEO: a remote video URL passes unchecked, while a local
            // one must be an existing file.
            default:
                String video = model.getVideoUrl();
                if (TextUtils.isEmpty(video)) {
                    return VIDEO_NONE;
                }
                return isRemote(video) || localFile(video).isFile() ? SUCCESS : VIDEO_FILE_NULL;
        }
    }

    private static boolean isRemote(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    private static File localFile(String path) {
        return path.startsWith("file://") ? new File(Uri.parse(path).getPath()) : new File(path);
    }

    /**
     * With one of title and text empty, the other is returned alone; with both empty, the text is
     * returned as it is, null or empty.
     */
    private static String textOf(TTShareModel model) {
        if (TextUtils.isEmpty(model.getTitle())) {
            return model.getText();
        }
        return TextUtils.isEmpty(model.getText()) ? model.getTitle() : model.getTitle() + "\n" + model.getText();
    }

    /**
     * Keys are title, text, link, image, video, hashtags and anchor. image holds the URL string
     * when set, otherwise the model's image object. hashtags is a new list, empty when the model
     * has none. anchor is added only when set, as its toString().
     */
    private static Map<String, Object> content(TTShareModel model) {
        Map<String, Object> content = new HashMap<>();
        content.put("title", model.getTitle());
        content.put("text", model.getText());
        content.put("link", model.getTargetUrl());
        content.put("image", TextUtils.isEmpty(model.getImageUrl()) ? model.getImage() : model.getImageUrl());
        content.put("video", model.getVideoUrl());
        content.put("hashtags", model.getHashTag() != null ? new ArrayList<>(model.getHashTag()) : new ArrayList<>());
        if (model.getDyAnchorAppInfo() != null) {
            content.put("anchor", model.getDyAnchorAppInfo().toString());
        }
        return content;
    }

    /**
     * Media kinds send a stream URI. A remote URL is used as it is, and a local path goes through
     * this app's FileProvider with the package name plus ".fileprovider" as authority. With no
     * path, the in-memory image is first inserted into MediaStore; check() requires a path for
     * video, so only images reach that branch.
     */
    private static Intent systemIntent(Activity activity, TTShareModel model, String kind) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (ShareApps.IMAGE.equals(kind) || ShareApps.VIDEO.equals(kind)) {
            String path = ShareApps.IMAGE.equals(kind) ? model.getImageUrl() : model.getVideoUrl();
            intent.setType(ShareApps.IMAGE.equals(kind) ? "image/*" : "video/*");
            if (TextUtils.isEmpty(path)) {
                String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), model.getImage(),
                        model.getTitle(), null);
                // insertImage returns null when it cannot save, and the intent then goes out
                // without a stream.
                if (saved != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
                }
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, isRemote(path) ? Uri.parse(path)
                        : FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", localFile(path)));
            }
            // The read grant lets the receiving app open the FileProvider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            // For a link the URL goes on its own line after title and text. Example: title T, text
            // D and URL U give T, D and U on three lines.
            String text = ShareApps.LINK.equals(kind) ? textOf(model) + "\n" + model.getTargetUrl() : textOf(model);
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
        return intent;
    }

    // ---- outcome -------------------------------------------------------------------------

    private static void deliver(TTShareModel model, TTShareItemType channel, String kind) {
        // Channels are passed to ShareApps by the string name that TTShareItemType.getChannel
        // gives.
        ShareApps.Answer answer = ShareApps.share(TTShareItemType.getChannel(channel), kind, content(model));
        result(model, channel, kind, answer);
    }

    /**
     * SHARED maps to SUCCESS and NOT_INSTALLED to APP_NOT_INSTALLED. Any other answer maps to the
     * not-supported code of the content kind. Example: a refused image gives 10050.
     */
    private static void result(TTShareModel model, TTShareItemType channel, String kind, ShareApps.Answer answer) {
        String name = TTShareItemType.getChannel(channel);
        if (answer == ShareApps.Answer.SHARED) {
            answer(model, SUCCESS, "shared to " + name);
        } else if (answer == ShareApps.Answer.NOT_INSTALLED) {
            answer(model, APP_NOT_INSTALLED, name + " is not installed");
        } else {
            int code = ShareApps.TEXT.equals(kind) ? TEXT_NOT_SUPPORTED
                    : ShareApps.LINK.equals(kind) ? H5_NOT_SUPPORTED
                    : ShareApps.IMAGE.equals(kind) ? IMAGE_NOT_SUPPORTED : VIDEO_NOT_SUPPORTED;
            answer(model, code, name + " takes no " + kind);
        }
    }

    /**
     * Apart from DATA_NULL in toShareModel, every result goes through here. The log line is
     * written even when no callback is set.
     */
    private static void answer(TTShareModel model, int code, String message) {
        Log.i(TAG, "share to " + TTShareItemType.getChannel(model.getShareType()) + ": " + code + " " + message);
        TTShareEventCallback callback = model.getEventCallBack();
        if (callback == null) {
            return;
        }
        TTShareResult result = new TTShareResult();
        result.shareType = model.getShareType();
        result.errorCode = code;
        result.errorMsg = message;
        result.detailErrorCode = code;
        callback.onShareResultEvent(result);
    }

    /** The older share model of a TTShareData (the content model's fields; the data's callback). */
    private static TTShareModel toShareModel(TTShareData shareData) {
        // DATA_NULL is reported directly because no TTShareModel exists yet to carry the callback,
        // so this result has no shareType.
        if (shareData == null || shareData.getShareContentModel() == null) {
            Log.w(TAG, "no share content");
            if (shareData != null && shareData.getEventCallBack() != null) {
                TTShareResult result = new TTShareResult();
                result.errorCode = DATA_NULL;
                result.errorMsg = "no share content";
                shareData.getEventCallBack().onShareResultEvent(result);
            }
            return null;
        }
        TTShareContentModel content = shareData.getShareContentModel();
        // desc becomes the text and webPageUrl the link URL. The panel id is copied too, so
        // showPanel falls back to the same id that shareContent tested.
        TTShareModel.Builder builder = new TTShareModel.Builder()
                .setShareType(content.getShareType())
                .setTitle(content.getTitle())
                .setText(content.getDesc())
                .setLinkUrl(content.getWebPageUrl())
                .setImageUrl(content.getImageUrl())
                .setVideoUrl(content.getVideoUrl())
                .setPanelId(shareData.getPanelId())
                .setEventCallBack(shareData.getEventCallBack());
        // The strategy is set only when present; otherwise the builder is left untouched.
        if (shareData.getShareStrategy() != null) {
            builder.setShareStrategy(shareData.getShareStrategy());
        }
        TTShareDouYinExtendModel douyin = content.getShareDouYinExtendModel();
        if (douyin != null) {
            builder.setHashTag(douyin.getHashTag())
                    .setTTDYMicroAppInfo(douyin.getDyMicroAppInfo())
                    .setTTDYAnchorAppInfo(douyin.getDyAnchorAppInfo());
        }
        // ALL and null set no only-share flag.
        TTShareContentType type = content.getShareContentType();
        if (type == TTShareContentType.TEXT) {
            builder.setIsOnlyShareText(true);
        } else if (type == TTShareContentType.IMAGE) {
            builder.setIsOnlyShareImage(true);
        } else if (type == TTShareContentType.VIDEO) {
            builder.setIsOnlyShareVideo(true);
        } else if (type == TTShareContentType.H5) {
            builder.setIsOnlyShareH5(true);
        }
        return builder.build();
    }
}
