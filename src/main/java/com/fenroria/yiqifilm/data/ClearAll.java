/*
 * Declares one no-argument reset hook, clearAll, which RepositoryFactory and LoginUserRepository
 * both implement.
 */
package com.fenroria.yiqifilm.data;

public interface ClearAll {

    void clearAll();

}
