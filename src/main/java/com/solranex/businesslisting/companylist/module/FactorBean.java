package com.solranex.businesslisting.companylist.module;

/**
 * Element type named to MyHttp.post by the suggestion request (the reply is read as LianxiangCi).
 */
public class FactorBean {
}
