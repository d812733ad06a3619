package com.cyrovan.http;

/**
 * 网络认证异常处理实现接口
 */
public interface HttpAuthExceptionHandlerInter {
    /**
     * 鉴权异常处理
     */
	public String authExceptionHandler();
	
}
