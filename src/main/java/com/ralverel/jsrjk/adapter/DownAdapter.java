/*
 * Shows Aria download tasks as ItemDownBinding rows and lets each row's button start, resume, stop
 * or open its task. Rows are found by key through mPositions. The constructor fills that map, and
 * reindex rebuilds it after every removal. This lets the progress and state callbacks
 * (setProgress, updateState) find a row and refresh only that row. handleProgress rebuilds the
 * whole row on each bind, including its listeners and the long-press delete dialog. The delete
 * dialog removes the entity and then cancels the Aria task.
 */
package com.ralverel.jsrjk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewbinding.ViewBinding;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsBuilderTarget;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.common.AbsNormalTarget;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadGroupEntity;
import com.arialyy.aria.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralverel.jsrjk.R;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ItemDownBinding;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import color.ColorUtils;
import util.Utils;
import util.MimeTypes;

public class DownAdapter extends BaseAdapter<AbsEntity> {
	/**
	 * Maps each entity's key (URL for a single download, group hash for a group) to its index in
	 * data; it must match data's order, so every removal from data is followed by reindex.
	 */
	private final Map<String, Integer> mPositions = new ConcurrentHashMap<>();

@Override
public void onBindView(ViewBinding holder, AbsEntity item, int position, int viewType, ArrayList<AbsEntity> data) {
	// All row content and listeners come from handleProgress, so every bind fully refreshes the
	// row.
	handleProgress(holder, item);
}

	@Override
	public int getItemViewType(int position,AbsEntity item) {
		// One view type, so every row uses ItemDownBinding.
		return 0;
	}

@Override
public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
	return ItemDownBinding.class;
}
	
	public DownAdapter(List<AbsEntity> datas) {
		// The cast needs the caller to pass an ArrayList; any other List type fails here with
		// ClassCastException.
		super((ArrayList<AbsEntity>) datas);
		// Positions follow list order; if two entities share a key, the later index wins.
		int p=0;
		for (AbsEntity entity : datas) {
			mPositions.put(getKey(entity), p++);
		}
	}
	
	/**
	 * Picks the Aria target by task type using the entity id: 3 loadFtp, 4 loadFtpDir, 2
	 * loadGroup, 1 or 7 load; any other type returns without resuming.
	 */
	private void resume(AbsEntity absEntity) {
		AbsNormalTarget<?> target = null;
		int type = absEntity.getTaskType();
		if(type == 3) {
			target =Aria.download(context).loadFtp(absEntity.getId()).ignoreCheckPermissions();
		} else if(type == 4) {
			target =Aria.download(context).loadFtpDir(absEntity.getId()).ignoreCheckPermissions();
		} else if(type == 2) {
			target =Aria.download(context).loadGroup(absEntity.getId()).ignoreCheckPermissions();
		} else if(type == 1 || type == 7) {
			target =Aria.download(context).load(absEntity.getId()).ignoreCheckPermissions();
		} else {
			return;
		}
		target.resume(true);
	}

	private void stop(AbsEntity absEntity) {
		// Returns early for a null entity or an id of -1, so no Aria target is loaded for them.
		if (!(absEntity != null && absEntity.getId() != -1)) {
			return;
		}
		AbsNormalTarget<?> target = null;
		int type = absEntity.getTaskType();
		if(type == 3) {
			target =Aria.download(context).loadFtp(absEntity.getId()).ignoreCheckPermissions();
		} else if(type == 4) {
		//FTP 文件夹任务不做停止处理
		    return;
		} else if(type == 2) {
			target =Aria.download(context).loadGroup(absEntity.getId()).ignoreCheckPermissions();
		} else if(type == 1 || type==7) {
			target =Aria.download(context).load(absEntity.getId()).ignoreCheckPermissions();
		} else {
			return;
		}
		target.stop();
	}
	
	/**
	 * Linear scan over the keys; returns -1 when the key is absent, which both callers treat as
	 * "no row to update".
	 */
	private synchronized int indexItem(String key) {
		int position = -1;
		for (Iterator it = mPositions.keySet().iterator(); it.hasNext();) {
			String curKey = (String) it.next();
			if (curKey.equals(key)) {
				position = mPositions.get(curKey);
				break;
			}
		}
		return position;
	}

	/**
	 * For types 4, 2, 1 and 7, removeFile is passed to target.cancel; type 3 always cancels with
	 * true whatever removeFile says.
	 */
	private void cancel(AbsEntity absEntity,boolean removeFile) {
		if (!(absEntity != null && absEntity.getId() != -1)) {
			return;
		}
		AbsNormalTarget target = null;
		int type = absEntity.getTaskType();
		if(type == 3) {
			Aria.download(context).loadFtp(absEntity.getId()).ignoreCheckPermissions().cancel(true);
			return;
		}else if(type == 4) {
			target = Aria.download(context).loadFtpDir(absEntity.getId()).ignoreCheckPermissions();
		}else  if(type == 2) {
			target = Aria.download(context).loadGroup(absEntity.getId()).ignoreCheckPermissions();
		}else  if(type == 1 || type==7) {
			target = Aria.download(context).load(absEntity.getId()).ignoreCheckPermissions();
		}else {
			return;
		}
		target.cancel(removeFile);
	}

/**
 * Reads the input two characters at a time, turns each pair into one byte, unchains the bytes with
 * XOR and builds a String from them; any exception is printed and an empty string is returned.
 */
public static String stringDecrypt(String p_pwd, int p_var) {
	try {
		int plain_len = p_pwd.length() / 2;
		char[] chs = p_pwd.toCharArray();
		byte[] bytes = new byte[plain_len];
		for (int i = 0; i < plain_len; i++) {
			int k = i * 2;
			// The first character's index in the lookup string becomes the high nibble and the
			// second's the low nibble; an odd trailing character is ignored because plain_len is
			// length / 2.
			byte tmp = (byte) (("".indexOf(chs[k]) << 4) | "".indexOf(chs[k + 1]));
			bytes[i] = tmp;
		}
		// For example, p_var 70 gives mask 70 ^ 3 = 69.
		byte mask = (byte) (p_var ^ 3);
		byte last = (byte) (bytes[0] ^ 54);
		bytes[0] = last;
		// Each output byte is the previous output byte XOR the current input byte XOR mask, so
		// bytes must be processed in order from index 0.
		for (int i = 1; i < plain_len; i++) {
			byte cur = bytes[i];
			last = (byte) (last ^ cur ^ mask);
			bytes[i] = last;
		}
		return new String(bytes, "");
	} catch (Exception e) {
		e.printStackTrace();
	}
	return "";
}

	/**
	 * Creates a new Aria task from the entity's key, or from the group's URL list for type 2; type
	 * 4 and unknown types return without creating anything.
	 */
	private void start(AbsEntity bean) {
		AbsBuilderTarget target = null;
		int type = bean.getTaskType();
		if (type == 3 ) {
			target = Aria.download(context).loadFtp(bean.getKey()).ignoreCheckPermissions();
		} else if (type == 2) {
			target = Aria.download(context).loadGroup(((DownloadGroupEntity) bean).getUrls()).ignoreCheckPermissions();
		} else if (type == 1 || type==7) {
			target = Aria.download(context).load(bean.getKey()).ignoreCheckPermissions();
		} else {

			return;
		}
		target.create();
	}
/**
 * Must run from the dialog's show listener, because AlertDialog.getButton returns null before the
 * dialog is shown. Both buttons drop the row, rebuild positions and refresh the list before
 * cancelling; positive keeps the file (removeFile false) and negative deletes it.
 */
private void bindDialogButtons(AlertDialog dialog, AbsEntity absEntity, DialogInterface dialogInterface) {
	dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(p1 -> {
				dialog.dismiss();
				data.remove(absEntity);
				reindex();
				notifyDataSetChanged();
				cancel(absEntity, false);
	});

	dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(p1 -> {
			dialog.dismiss();
			data.remove(absEntity);
			reindex();
			notifyDataSetChanged();
				cancel(absEntity, true);
			
			});
}
	/**
	 * Built fresh on every bind, so the button always acts on the entity bound at that moment.
	 */
	public final class TaskClickListener implements View.OnClickListener {
		public final AbsEntity entity;

		
		public TaskClickListener(AbsEntity entity) {
			this.entity = entity;
		}

		@Override
		public final void onClick(View v) {
			// States 3, -1, 0, 2, 5 and 6 start a task whose id is negative and resume one that
			// has an id; state 4 stops it; state 1 opens it.
			int i = entity.getState();
			if (i == 3 || i == -1 || i == 0
					|| i == 2 || i == 5 || i == 6) {
							if(entity.getId()<0){
								start(entity);
							}else{
								resume(entity);
							}
				} else if (i == 4) {
				stop(entity);
			} else if (i == 1) {//完成状态时点击任务
				// A single download opens its file path, and a group opens its directory path.
				String p = DownAdapter.this.isSimpleDownload(entity) ? ((DownloadEntity) entity).getFilePath() :((DownloadGroupEntity) entity).getDirPath();
				Context c = DownAdapter.this.context;
				try {
					File file = new File(p);
					Uri uri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						uri = FileProvider.getUriForFile(c, c.getPackageName() + Utils.decode(""), file);
					} else {
						uri = Uri.fromFile(file);
					}

					c.grantUriPermission(c.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

					Intent intent = new Intent(Utils.decode(""));
					intent.addCategory(Utils.decode(""));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(uri, MimeTypes.getMimeType(p));

					// Failures such as no matching activity or a path outside the provider's roots
					// are printed and swallowed.
					c.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	private void handleProgress(ViewBinding holder, AbsEntity entity) {
							ItemDownBinding h = (ItemDownBinding) holder;
						
							String s;
							// Each state chooses the button label s. State 1 also fills and hides
							// the progress bar, and asks the media scanner to index the finished
							// path.
							int state = entity.getState();
							if (state == 1) {
								s = stringDecrypt("", 70);
								h.progressBar.setProgress(100);
								h.progressBar.setVisibility(View.INVISIBLE);
								String p = isSimpleDownload(entity) ? ((DownloadEntity) entity).getFilePath() : ((DownloadGroupEntity) entity).getDirPath();
								// The cast requires the adapter's context to be an Activity.
								MediaScannerConnection.scanFile((Activity)context, new String[]{p}, null,
								(pa, uri) -> {
									Intent intent = new Intent(stringDecrypt("", 70));
									intent.setData(uri);
									context.sendBroadcast(intent);
								});
							} else if (state == 3) {
								s = stringDecrypt("", 70);
							} else if (state == -1 || state == 0) {
								s = stringDecrypt("", 70);
							} else if (state == 2) {
								s = stringDecrypt("", 70);
							} else if (state == 5 || state == 6 || state == 4) {
								s = stringDecrypt("", 70);
							} else {
								s = "";
							}
							long len = entity.getFileSize();
							long current = entity.getCurrentProgress();
							// Multiplies before dividing, in long: current 512 of len 2048 gives
							// 512 * 100 / 2048 = 25; len 0 gives 0 instead of dividing by zero.
							int progress = len == 0 ? 0 : (int) (current * 100 / len);
							h.button.setText(s);
							h.progressBar.setProgress(progress);
try {
						// getStr is compared with two labels: a match shows a tinted built-in
						// drawable with 14dp padding, and anything else is loaded by Glide as an
						// image source.
						String icon = entity.getStr();
						if (icon.equals(stringDecrypt("", 70))) {
							h.imageview1.setPadding(Utils.dpToPx(context, 14f), Utils.dpToPx(context, 14f),Utils.dpToPx(context, 14f), Utils.dpToPx(context, 14f));
							h.iconCard.setCardBackgroundColor(ColorUtils.resolveColor(context, R.attr.colorPrimary, R.color.primary));
							h.imageview1.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
							Glide.with(context)
								.load(R.drawable.ic_file)
								.into(h.imageview1);
						} else if (icon.equals(stringDecrypt("", 70))) {
							h.imageview1.setPadding(Utils.dpToPx(context, 14f), Utils.dpToPx(context, 14f),Utils.dpToPx(context, 14f), Utils.dpToPx(context, 14f));
							h.iconCard.setCardBackgroundColor(ColorUtils.resolveColor(context, R.attr.colorPrimary, R.color.primary));
							h.imageview1.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
							Glide.with(context)
								.load(R.drawable.ic_web)
								.into(h.imageview1);
						} else {
							// Padding, background and tint are reset because recycled rows may
							// still carry the tinted-icon styling.
							h.imageview1.setPadding(Utils.dpToPx(context, 0f), Utils.dpToPx(context, 0f),Utils.dpToPx(context, 0f), Utils.dpToPx(context, 0f));
							h.iconCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
							h.imageview1.setImageTintList(null);
							Glide.with(context)
								.load(entity.getStr())
								.into(h.imageview1);
						}
				} catch (Exception e) {
					// A failure here, such as a null getStr, is printed and the rest of the row
					// still binds.
					e.printStackTrace();
						}
			TaskClickListener listener=new TaskClickListener(entity);
			h.button.setOnClickListener(listener);

							h.name.setText(isSimpleDownload(entity) ? ((DownloadEntity) entity).getFileName() : ((DownloadGroupEntity) entity).getAlias());
							// The completion time is always formatted; the speed view is shown
							// only when s matches one label, and otherwise the size view shows
							// current against total.
							Date date = new Date(entity.getCompleteTime());
                            DateFormat formatter = new SimpleDateFormat(stringDecrypt("", 70));
							h.speed.setText(formatter.format(date));
							if (s.equals(stringDecrypt("", 70))) {
								h.fileSize.setText(CommonUtil.formatFileSize(entity.getFileSize()));
								h.speed.setVisibility(View.VISIBLE);
							} else {
								h.fileSize.setText(covertCurrentSize(current) + stringDecrypt("", 70) + CommonUtil.formatFileSize(len));
								h.speed.setVisibility(View.INVISIBLE);
							}
							// The buttons get null listeners here and are rebound in the show
							// listener; returning false leaves the long press unconsumed.
							h.cardview.setOnLongClickListener(l-> {

											MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
												.setPositiveButton(stringDecrypt("", 70), null)
												.setNegativeButton(stringDecrypt("", 70), null);
												AlertDialog dialog = builder.create();
												dialog.setTitle(stringDecrypt("", 70));
												dialog.setMessage(stringDecrypt("", 70));
												dialog.setOnShowListener(d ->this.bindDialogButtons(dialog, entity, d));
												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												dialog.show();
												return false;
											});
	}
	
	/**
	 * State 7 removes the entity (List.remove matches by equals) and reindexes. Any other state
	 * replaces the entity at its mapped position; the size check skips a stale index that points
	 * past the list.
	 */
	public synchronized void updateState(AbsEntity entity) {
		if (entity.getState() == 7) {
			data.remove(entity);
			reindex();
			DownAdapter.this.notifyDataSetChanged();
		} else {
			int position = indexItem(getKey(entity));
			if (position == -1) {
				return;
			}
			if (position >= this.data.size()) {
				return;
			}
			DownAdapter.this.data.set(position, entity);
			DownAdapter.this.notifyItemChanged(position);
		}
	}
	
	// the rows' positions by key, after a row is removed
	private void reindex() {
		// The map is cleared first so keys of removed rows don't keep old indices.
		mPositions.clear();
		int p = 0;
		for (AbsEntity item : data) {
			mPositions.put(getKey(item), p++);
		}
	}
	
	public synchronized void setProgress(AbsEntity entity) {
		// Looks up by entity.getKey() and passes the entity as the change payload, so only that
		// row is notified.
		int position = indexItem(entity.getKey());
		if (position == -1) {
			return;
		}
		if (position >= this.data.size()) {
			return;
		}
		this.data.set(position, entity);
		DownAdapter.this.notifyItemChanged(position, entity);
	}
	
	private boolean isSimpleDownload(AbsEntity entity) {
		return entity instanceof DownloadEntity;
	}
	
	private String getKey(AbsEntity entity) {
		if (DownAdapter.this.isSimpleDownload(entity)) {
			return ((DownloadEntity) entity).getUrl();
		} else if (entity instanceof DownloadGroupEntity) {
			return ((DownloadGroupEntity) entity).getGroupHash();
		}
		// Any other entity type maps to the empty string, so all such entities share one map
		// entry.
		return "";
	}
	
	private String covertCurrentSize(long size) {
		// A negative size shows a fixed label instead of a formatted size.
		if (size < 0) {
			return stringDecrypt("", 70);
		}
		return CommonUtil.formatFileSize(size);
	}
}
