/*
 * Handles the page fetched for a load-more. On success it builds a form POST from the paging
 * fields already stored on LanzouFolderActivity and enqueues it with a LanzouFolderLoadCallback
 * wrapping this object. On failure it closes the load-more as failed.
 */
package com.ralverel.jsrjk;

import http.FormRequest;
import util.Utils;
import util.ResultCallback;

public final class LanzouFolderActivity$1 extends ResultCallback {
    public final LanzouFolderActivity activity;

    public LanzouFolderActivity$1(LanzouFolderActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final void onFailure() {
        // Passing false marks the load as unsuccessful so the footer stops waiting.
        activity.binding.srl.finishLoadMore(false);
    }

    @Override
    public final void onSuccess(Object result) {
        String html = (String) result;
        try {
            String padata = Utils.between(html, decodePageString(""), decodePageString(""));
            FormRequest formRequest = new FormRequest();
            // The target URL is read from FirstActivity.config, so that map must be filled before
            // this runs; a missing key becomes the text "null" through String.valueOf.
            formRequest.url = String.valueOf(FirstActivity.config.get(decodePageString("")));
            // The values come from fields that LanzouFolderActivity$2 fills on a refresh, so
            // load-more depends on a refresh having succeeded first.
            formRequest.addParam(decodePageString(""), activity.linkType);
            formRequest.addParam(decodePageString(""), activity.folderId);
            formRequest.addParam(decodePageString(""), activity.uid);
            formRequest.addParam(decodePageString(""), activity.page);
            formRequest.addParam(decodePageString(""), activity.reply);
            formRequest.addParam(decodePageString(""), activity.token);
            formRequest.addParam(decodePageString(""), activity.key);
            formRequest.addParam(decodePageString(""), activity.upload);
            formRequest.post().enqueue(new LanzouFolderLoadCallback(this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /** Decodes a hex string and undoes its chained XOR obfuscation. */
    public static String decodePageString(String data){try{int L=data.length()/2;char[]D=data.toCharArray();byte[]B=new byte[L];for(int i=0;i<L;i++){int k=i*2;B[i]=(byte)(("".indexOf(D[k])<<4)|"".indexOf(D[k+1]));}B[0]^=(byte)(0x16);for(int i=1;i<L;i++){B[i]^=(byte)((B[i-1]) ^ (12));}return new String(B,"");}catch(Exception e){e.printStackTrace();}return"";}
}
