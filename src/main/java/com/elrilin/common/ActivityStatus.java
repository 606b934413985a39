package com.elrilin.common;

/****
 * 当前应用运行状态枚举
 */
public class ActivityStatus 
{
	// 应用没有运行
	public static int APP_STATUE_NORUN = 0; 
	// 应用在前台运行
	public static int APP_STATUE_RUN_FORGROUND = 1;
	// 应用在后台运行
	public static int APP_STATUE_RUN_BACKGROUND = 2;
}
