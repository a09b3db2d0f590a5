// Stand-in for the Google Mobile Ads SDK: the app reads nothing of the reward it is handed.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
