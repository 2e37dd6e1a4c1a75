/*
 * Job that JobSchedulerManager runs periodically and that does no work of its own.
 */
package www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.util.Log;

/**
 * JobSchedulerManager 安排的周期任务。任务本身就是唤醒：进程不在时系统为执行它重新创建进程，
 * 此外不做别的工作。
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("AliveJobService", "onStartJob: 进程已唤醒");
        // false means the job is already finished, so no jobFinished call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to retry this run.
        return false;
    }
}
