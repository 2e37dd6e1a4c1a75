/*
 * Lazily created singleton that schedules the periodic AliveJobService job. It keeps the
 * application context, so a caller's Activity is not held.
 */
package www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.utils;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.service.AliveJobService;

/**
 * 用 JobScheduler 定时唤醒进程（Android 5.0+）
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerManager {
    /**
     * Scheduling again with the same id replaces the existing job, so repeated startJobScheduler
     * calls do not add more jobs.
     */
    private static final int JOB_ID = 1;
    /** 唤醒间隔；7.0 起系统最短按 15 分钟执行 */
    private static final long INTERVAL = 15 * 60 * 1000;
    private static JobSchedulerManager mJobManager;
    private Context mContext;
    private JobScheduler mJobScheduler;

    private JobSchedulerManager(Context context) {
        // The application context is stored, so this static instance does not keep the caller's
        // Activity alive.
        mContext = context.getApplicationContext();
        mJobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public static JobSchedulerManager getJobSchedulerInstance(Context context) {
        if (mJobManager == null) {
            mJobManager = new JobSchedulerManager(context);
        }
        return mJobManager;
    }

    /** 安排周期任务，重启后保留 */
    public void startJobScheduler() {
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(mContext, AliveJobService.class))
                .setPeriodic(INTERVAL)
                .setPersisted(true)
                .build();
        mJobScheduler.schedule(jobInfo);
    }
}
