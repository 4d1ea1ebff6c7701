/*
 * Builds one folder path from the download directory plus the app's name string and creates it. It
 * then queues an Aria download for every row of the activity's listmap, naming each file after its
 * URL, and opens DownActivity only after all rows are queued.
 */
package action;

import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;

import com.arialyy.aria.core.Aria;
import com.ralverel.jsrjk.AtlasActivity;
import com.ralverel.jsrjk.AtlasActivity$1;
import com.ralverel.jsrjk.DownActivity;
import com.ralverel.jsrjk.R;
import com.ralverel.jsrjk.adapter.ShortVideoAdapter;

import java.io.File;
import java.util.HashMap;

import util.FileUtil;

// The picture set's download button: queues every listed item with Aria and opens the downloads screen.
public final class DownloadAllClickListener implements View.OnClickListener {
    public final AtlasActivity$1 owner;

    public DownloadAllClickListener(int type, AtlasActivity$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        downloadAll(owner.activity);
    }

    public static void downloadAll(AtlasActivity activity) {
        String dir = FileUtil.getDownloadDir() + File.separator + activity.getString(R.string.app_name);
        FileUtil.createDirs(dir);
        for (HashMap<String, Object> map : activity.listmap) {
            // A row lacking the key yields the text "null" through String.valueOf, and that is
            // queued like any other URL.
            String url = String.valueOf(map.get(ShortVideoAdapter.stringDecrypt("", 82)));
            // guessFileName gets no content disposition or MIME type, so the name comes from the
            // URL alone; two URLs that give the same name share one file path.
            Aria.download(activity).load(url).ignoreCheckPermissions().ignoreFilePathOccupy().setFilePath(dir + File.separator + URLUtil.guessFileName(url, null, null)).create();
        }
        activity.startActivity(new Intent(activity, DownActivity.class));
    }
}
