/*
 * Stand-in for Bmob's row base class (see Bmob): a subclass's fields are a row's columns.
 */
package cn.bmob.v3;

public class BmobObject {
}
