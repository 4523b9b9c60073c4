/*
 * Stand-in for Bmob's error (see cn.bmob.v3.Bmob): a table that can't be read.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
