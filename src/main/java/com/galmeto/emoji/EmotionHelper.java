/*
 * Loads emoticon definitions from a raw XML resource in a background task and maps each face name
 * to a raw resource id. It then uses that map to turn bracketed tags in text into image spans. A
 * lazily created singleton holds two pieces of shared state: resourceIds, filled during the
 * background parse, and emotionMap, set on the main thread when the task finishes. Until load()
 * has run and finished, getEmotionMap and getFaces return empty collections.
 */
package com.galmeto.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import androidx.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.Xml;

import com.quararen.ut.AppCache;
import com.quararen.ut.ViewUtil;
import com.galmeto.emoji.bean.FaceModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 *  表情输入相关
 */
public class EmotionHelper {

    private static EmotionHelper instance = null;
    /**
     * Maps face names, taken from each name element, to raw resource ids; an entry is 0 where
     * getIdentifier found no matching resource.
     */
    private HashMap<String, Integer> resourceIds = new HashMap<>();
    /**
     * Null until the background load finishes, and it stays null if parsing throws.
     */
    private Map<String, List<FaceModel>> emotionMap;
    private EmotionHelper() {
    }

    public static EmotionHelper getInstance() {
        // Both the check and the creation run under the class lock, so concurrent first calls get
        // the same instance.
        synchronized (EmotionHelper.class) {
            if (instance == null) {
                instance = new EmotionHelper();
            }
            return instance;
        }
    }

    public void load() {
        loadEmotions();
    }
    public Map<String, List<FaceModel>> getEmotionMap() {
        if (this.emotionMap == null) {
            return new HashMap<>();
        } else {
            return this.emotionMap;
        }
    }

    /**
     * Before loading finishes this returns an empty list; after that, an unknown group name
     * returns null, which getFaceCount turns into 0.
     */
    public List<FaceModel> getFaces(String key) {
        if(emotionMap != null)
            return emotionMap.get(key);
        else
            return new ArrayList<>();
    }
    public final int getFaceCount(String faceGroupName)
    {
        List<FaceModel> faces = getFaces(faceGroupName);
        return faces != null ? faces.size() : 0;
    }

    public int getResourceId(String name) {
        if (this.resourceIds == null) {
            return 0;
        } else {
            return this.resourceIds.get(name);
        }
    }
    private void loadEmotions() {
        // Parses off the main thread; onPostExecute then publishes the map on the main thread.
        AsyncTask<Void, Void, Map<String, List<FaceModel>>> asyncTask = new AsyncTask<Void, Void, Map<String, List<FaceModel>>>() {
            @Override
            protected Map<String, List<FaceModel>> doInBackground(Void... voids) {
                InputStream inputStream = null;
                try {
                    Resources res = AppCache.getContext().getResources();
                    inputStream = res.openRawResource(R.raw.faceconfig_mr);

                    Map<String, List<FaceModel>> emotions = parseXml(inputStream);

                    for (String key : emotions.keySet()) {
                        List<FaceModel> innerEmotions = emotions.get(key);
                        for (FaceModel emotion : innerEmotions) {
                            // Drops the last four characters of the file name, so "smile.png"
                            // becomes "smile", to get the raw resource name to look up.
                            String resName = emotion.getFile().substring(0,
                                    emotion.getFile().length() - 4);
                            String packageName = AppCache.getContext().getPackageName();

                            int id = res.getIdentifier(resName, "raw", packageName);
                            resourceIds.put(emotion.getName(), id);
                        }
                    }
                    return emotions;
                } catch (Exception e) {
                    return null;
                } finally {
                    // The stream is closed on both success and failure, and an error while closing
                    // is ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(Map<String, List<FaceModel>> stringListMap) {
                super.onPostExecute(stringListMap);
                emotionMap = stringListMap;
            }
        };
        asyncTask.execute();
    }

    /**
     * Walks the pull-parser events once. A facekind start tag opens a new list named by its name
     * attribute, and a face start tag creates a model that its file, name and mrf child elements
     * fill through nextText. A face end tag appends the model to the open list, and a facekind end
     * tag stores that list. A later facekind with the same name replaces the earlier one. face
     * elements must sit inside a facekind, since faces is null before the first one.
     */
    private Map<String, List<FaceModel>> parseXml(InputStream inStream) throws Exception
    {
        Map<String,List<FaceModel>> faceKinds = new HashMap<>();
        List<FaceModel> faces = null;
        String faceKindName = null;
        FaceModel faceModel = null;

        //取得XmlPullParser解析器
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "utf-8");
        //触发第一个事件
        int currentEvent = parser.getEventType();
        //循环
        while (currentEvent != XmlPullParser.END_DOCUMENT) {
            switch (currentEvent) {
                case XmlPullParser.START_TAG:
                    if  ("facekind".equals(parser.getName())) {
                        faces = new ArrayList<>();
                        faceKindName = parser.getAttributeValue(null, "name");
                    } else if ("face".equals(parser.getName())) {
                        faceModel = new FaceModel();
                    } else if ("file".equals(parser.getName())) {
                        faceModel.setFile(parser.nextText());
                    } else if ("name".equals(parser.getName())) {
                        faceModel.setName(parser.nextText());
                    } else if ("mrf".equals(parser.getName())) {
                        faceModel.setMrf(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("face".equals(parser.getName())) {
                        faces.add(faceModel);
                    } else if  ("facekind".equals(parser.getName())) {
                        faceKinds.put(faceKindName, faces);
                    }
                    break;
            }
            //跳到下一个事件
            currentEvent = parser.next();
        }
        return faceKinds;
    }



    /**
     * 为文字加上表情
     * @param emotionText 文字
     */
    public static SpannableStringBuilder applyEmotions(Context context, @NonNull SpannableStringBuilder emotionText) {
        // Matches a '[', then one or more CJK ideographs, then ']'. The whole match, brackets
        // included, is the key looked up in resourceIds.
        Pattern pattern = Pattern.compile("\\[([\\u4e00-\\u9fa5])+]", Pattern.CASE_INSENSITIVE);
        try {
            applySpans(context, emotionText, pattern, 0);
        } catch (Exception e) {
            // On failure the error is only logged, and the builder is returned with whatever spans
            // were already set.
            Log.e("dealExpression", e.getMessage());
        }
        return emotionText;
    }

    /**
     * Each call spans the first match at or after startIndex that has a nonzero resource id, then
     * recurses from the end of that match and stops its own loop, so each call level handles one
     * emoticon. Matches with no known id are skipped. For a 12-character text with tags at 0–4 and
     * 6–10, the first call spans 0–4 and recurses with startIndex 4; that call skips the match at
     * 0, spans 6–10, and recurses from 10.
     */
    private static void applySpans(Context context, SpannableStringBuilder emotionText, Pattern pattern, int startIndex) throws Exception {
        if (EmotionHelper.getInstance().resourceIds == null) {
            return;
        }
        Matcher matcher = pattern.matcher(emotionText);
        while (matcher.find()) {
            String text = matcher.group();
            if (matcher.start() < startIndex) {
                continue;
            }
            Integer emotionRes = EmotionHelper.getInstance().resourceIds.get(text);
            if (emotionRes != null && emotionRes != 0) {
                Drawable d = context.getResources().getDrawable(emotionRes);
                // These images are 20dp square, smaller than the 30dp ones the picker inserts.
                int wh = ViewUtil.dp2px(20);
                d.setBounds(0, 0, wh, wh);

                ImageSpan span = new ImageSpan(d);

                int index = matcher.start();
                int endIndex = index + text.length();

                emotionText.setSpan(span, index, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // No recursion is needed once the match reaches the end of the text.
                if (endIndex < emotionText.length()) {
                    applySpans(context, emotionText, pattern, endIndex);
                }
                break;
            }
        }
    }

}
