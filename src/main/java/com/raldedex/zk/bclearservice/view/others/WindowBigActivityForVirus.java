/*
 * Main-screen variant with no members of its own; all behaviour comes from WindowBigActivity.
 */
package com.raldedex.zk.bclearservice.view.others;

import com.raldedex.zk.bclearservice.view.impl.WindowBigActivity;

public class WindowBigActivityForVirus extends WindowBigActivity {
}
