/*
 * Pairs SQL text with a bindTo step that fills a program's arguments.
 */
package sqlite;

/**
 * A query's SQL and the arguments it binds to a program.
 */
public interface SupportSQLiteQuery {

    String getSql();

    void bindTo(SupportSQLiteProgram program);
}
