/*
 * Starts StatisticService with an explicit intent; when the service already runs, a repeated call
 * only reaches its onStartCommand again.
 */
package com.galbenix.flawless.sly.messenger;

import android.content.Context;
import android.content.Intent;

public class ServiceStarter
{
    public static void startStatisticService(Context context)
    {
        context.startService(new Intent(context, StatisticService.class));
    }
}
