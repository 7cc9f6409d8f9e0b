/*
 * A generic class typed by a BasicBizImp of BasicRequest and BasicResponse, keeping no state.
 */
package com.soldavan.biz;

import com.soldavan.request.BasicRequest;
import com.soldavan.response.BasicResponse;

/**
 * 这里同样是做抽象和业务处理的  BizImp是抽象的请求构造 ，Processor是具体的业务逻辑处理
 */
public class BasicProcessor<BizService extends BasicBizImp<BasicRequest,BasicResponse>>  {



    public BasicProcessor(){
    }


}
