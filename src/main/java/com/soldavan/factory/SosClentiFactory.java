/*
 * Builds an SOS client for a URL from two strings. The string v is turned into a Version with
 * valueOf, and for SOS_4 only, the method string is also turned into a Method. Both strings must
 * therefore match constant names exactly, or valueOf throws IllegalArgumentException. The built
 * client is stored in one static field shared by all callers and then returned.
 */
package com.soldavan.factory;

import com.soldavan.Enum.Method;
import com.soldavan.Enum.Version;
import com.soldavan.biz.BasicSosClient;
import com.soldavan.biz.SOS3_0Client;
import com.soldavan.biz.SOS4_0ClientJson;
import com.soldavan.biz.SOS4_0ClientKVP;
import com.soldavan.biz.SOS4_0ClientPox;
import com.soldavan.biz.SOS4_0ClientSoap;

/**
 * 生产各种版本号的sos客户端
 */
public class SosClentiFactory {
    /**
     * Shared by every NewSOSInstacce call; each call that matches a branch replaces it before
     * returning it.
     */
    private static BasicSosClient client=null;
    /**
     * These string values are what NewSOSInstacce passes to Version.valueOf.
     */
    public final static String VERSION_3_0="SOS_3";
    public final static String VERSION_4_0="SOS_4";


    /**
     * Values for the method argument, each matching a Method constant name.
     */
    public final static String POX="POX";
    public final static String JSON="JSON";
    public final static String KVP="KVP";
    public final static String SOAP="SOAP";



    public final static String method_soap="SOAP";

    /**
     *  生产各种版本号的sos客户端
     */
    public  static BasicSosClient NewSOSInstacce(String url, String v,String method){
        //如果是版本3，每次都创建客户端
        if(Version.valueOf(v)==Version.SOS_3 ) client=new SOS3_0Client(url);
        //如果是版本4，按调用方式创建客户端
        if(Version.valueOf(v)==Version.SOS_4 ){
            // Only version 4 reads the method string; it picks one transport-specific client
            // subclass.
            switch (Method.valueOf(method)){
                case SOAP:
                    client=new SOS4_0ClientSoap(url);
                    break;
                case POX:
                    client=new SOS4_0ClientPox(url);
                    break;
                case KVP:
                    client=new SOS4_0ClientKVP(url);
                    break;
                case JSON:
                    client=new SOS4_0ClientJson(url);
                    break;
                default:
                    System.out.println("输入参数有错");
            }
        }
        return client;
    }
}
