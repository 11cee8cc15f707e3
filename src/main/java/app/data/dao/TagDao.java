/*
 * Declares a method-free interface that TagDaoImpl implements.
 */
package app.data.dao;

public interface TagDao {}
