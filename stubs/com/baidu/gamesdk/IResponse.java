/*
 * Stand-in for the Baidu game SDK (sign-in, payment, ads and analytics; not rebuilt): the answer
 * to one SDK call.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {

    void onResponse(int resultCode, String resultDesc, T extraData);
}
