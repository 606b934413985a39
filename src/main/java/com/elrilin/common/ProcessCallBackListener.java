/*
 * Receives the ActivityStatus code computed by a ProcessTask.
 */
package com.elrilin.common;

public interface  ProcessCallBackListener 
{
	public void processCallBack(int status);			//进程状态的回调
}
