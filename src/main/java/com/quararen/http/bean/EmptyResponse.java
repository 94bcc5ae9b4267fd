/*
 * Response bean that declares nothing beyond what BaseBean provides.
 */
package com.quararen.http.bean;

public class EmptyResponse extends BaseBean {
}
