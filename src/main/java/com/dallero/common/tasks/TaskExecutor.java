/*
 * Instance wrapper that passes each call unchanged to the static BackgroundTask.execute.
 */
package com.dallero.common.tasks;

public class TaskExecutor {
	public <Param,Result> void execute(BackgroundTask<Param,Result> task, Param param, BackgroundTask.Callback<Param,Result> callback) {
		BackgroundTask.execute(task, param, callback);
	}
}
