package com.soldavan.biz;

import com.soldavan.request.BasicRequest;
import com.soldavan.response.BasicResponse;

/**
 * 1、这里做成了一个抽象类。导入了两个变量，以便于子类实现的时候具体化类型。
 * 2、这个BizImp是用来做基本请求构造的：
 * 即validation的合法性检验
 * @param <A> 请求类型
 * @param <T> 响应类型
 */
public abstract class BasicBizImp<A extends BasicRequest,T extends BasicResponse> {

    /**
     * 这里主要是用来写校验逻辑的，用来检查请求是否合法
     */
    public void validRequest(A request){


    }

    /**
     * The types are swapped here: the argument has response type T and the result has request type
     * A.
     */
    public A peformanBiz(T request){
        return null;
    }

}
