package com.lannovik.guamu.droid.app.mvp;

/**
 *	MVP-Model接口类.
 */
public interface IModel{
}
