// Stand-in for Huawei HMS's task listener (HMS is not rebuilt here).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
	void onSuccess(TResult result);
}
