/*
 * Forwards Aria's download-task callbacks to a DownActivity. setListener stores the activity, and
 * each callback calls the matching DownActivity method with the task. setListener must run before
 * any callback arrives, or the calls hit a null field. On failure only the task is passed on; the
 * exception is dropped.
 */
package com.ralverel.jsrjk;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownActivity activity;

  @Override
  public void setListener(Object obj) {
    activity = (DownActivity)obj;
  }

  @Override
  public void onPre(DownloadTask task) {
    activity.onPre(task);
  }

  @Override
  public void onWait(DownloadTask task) {
    activity.onWait(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    activity.taskCancel(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    activity.taskComplete(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    activity.taskFail(task);
  }

  @Override
  public void onTaskResume(DownloadTask task) {
    activity.taskResume(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    activity.taskRunning(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    activity.taskStart(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    activity.taskStop(task);
  }
}
