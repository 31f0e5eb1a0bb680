package rxschedulers

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

fun mainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()
