/*
 * Handles the first page of a folder. It cuts a parameter block out of the HTML, stores each
 * paging field on LanzouFolderActivity, and shows or hides a description card. It adds one map per
 * listed sub-folder to the activity's folder and listmap. It then posts the stored fields to the
 * URL from FirstActivity.config with a LanzouFolderRefreshCallback. LanzouFolderActivity$1 reads
 * the same fields for later pages, so load-more relies on this callback having succeeded.
 */
package com.ralverel.jsrjk;

import android.view.View;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import java.util.HashMap;

import http.FormRequest;
import util.Utils;
import util.ResultCallback;

public final class LanzouFolderActivity$2 extends ResultCallback {
    public final LanzouFolderActivity activity;

    public LanzouFolderActivity$2(LanzouFolderActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final void onFailure() {
        // On a failed fetch only the pull-down refresh is closed as unsuccessful; stored fields
        // keep their earlier values.
        activity.binding.srl.finishRefresh(false);
    }

    @Override
    public final void onSuccess(Object result) {
        String html = (String) result;
        try {
            // padata is the slice between two markers; most fields below are cut from this slice
            // alone rather than from the whole page.
            String padata = Utils.between(html, decodeFolderString(""), decodeFolderString(""));
            activity.linkType = Utils.between(padata, decodeFolderString(""), decodeFolderString(""));
            activity.folderId = Utils.between(padata, decodeFolderString(""), decodeFolderString(""));
            activity.uid = Utils.between(padata, decodeFolderString(""), decodeFolderString(""));
            // page, token and key are read in two steps. A name is cut from padata and a suffix is
            // appended to it. The value is then cut from the whole html, from that combined start
            // marker up to an end marker.
            activity.page = Utils.between(html, Utils.between(padata, decodeFolderString(""), decodeFolderString("")) + decodeFolderString(""), decodeFolderString(""));
            activity.reply = Utils.between(padata, decodeFolderString(""), decodeFolderString(""));
            activity.token = Utils.between(html, Utils.between(padata, decodeFolderString(""), decodeFolderString("")) + decodeFolderString(""), decodeFolderString(""));
            activity.key = Utils.between(html, Utils.between(padata, decodeFolderString(""), decodeFolderString("")) + decodeFolderString(""), decodeFolderString(""));
            activity.upload = Utils.between(padata, decodeFolderString(""), decodeFolderString(""));
            // The description card is shown only when its marker appears in the page; otherwise it
            // is hidden, so a refresh clears a card left by an earlier page.
            if (html.contains(decodeFolderString(""))) {
                // The 400 ms AutoTransition animates the card's appearance; hiding it in the else
                // branch is not animated.
                TransitionManager.beginDelayedTransition(activity.binding.getRoot(), new AutoTransition().setDuration(400));
                activity.binding.contentCard.setVisibility(View.VISIBLE);
                activity.binding.content.setText(Utils.between(html, decodeFolderString(""), decodeFolderString("")));
            } else
                activity.binding.contentCard.setVisibility(View.GONE);
            // The folder listing has its own try block, so a malformed row stops only the listing
            // and the POST below is still sent.
            try {
                if (html.contains(decodeFolderString(""))) {
                    String datar = Utils.between(html, decodeFolderString(""), "");
                    // Each split piece becomes one map: three fields are cut from the row, and a
                    // fourth key gets the same fixed value for every row.
                    for (String row : datar.split(decodeFolderString(""))) {
                        HashMap<String, Object> item1 = new HashMap<>();
                        item1.put(decodeFolderString(""), Utils.between(row, decodeFolderString(""), decodeFolderString("")));
                        item1.put(decodeFolderString(""), Utils.between(row, decodeFolderString(""), decodeFolderString("")));
                        item1.put(decodeFolderString(""), Utils.between(row, decodeFolderString(""), decodeFolderString("")));
                        item1.put(decodeFolderString(""), decodeFolderString(""));
                        activity.folder.add(item1);
                    }
                    // Rows are gathered in folder first and then copied into listmap in one
                    // addAll, keeping their order.
                    activity.listmap.addAll(activity.folder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FormRequest formRequest = new FormRequest();
            // As in the load-more callback, a missing config key becomes the text "null" rather
            // than failing here.
            formRequest.url = String.valueOf(FirstActivity.config.get(decodeFolderString("")));
            formRequest.addParam(decodeFolderString(""), activity.linkType);
            formRequest.addParam(decodeFolderString(""), activity.folderId);
            formRequest.addParam(decodeFolderString(""), activity.uid);
            formRequest.addParam(decodeFolderString(""), activity.page);
            formRequest.addParam(decodeFolderString(""), activity.reply);
            formRequest.addParam(decodeFolderString(""), activity.token);
            formRequest.addParam(decodeFolderString(""), activity.key);
            formRequest.addParam(decodeFolderString(""), activity.upload);
            formRequest.post().enqueue(new LanzouFolderRefreshCallback(this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /** Decodes a hex string and undoes its chained XOR obfuscation. */
    public static String decodeFolderString(String data){try{int L=data.length()/2;char[]D=data.toCharArray();byte[]B=new byte[L];for(int i=0;i<L;i++){int k=i*2;B[i]=(byte)(("".indexOf(D[k])<<4)|"".indexOf(D[k+1]));}B[0]^=(byte)(0x17);for(int i=1;i<L;i++){B[i]^=(byte)((B[i-1]) ^ (12));}return new String(B,"");}catch(Exception e){e.printStackTrace();}return"";}
}
