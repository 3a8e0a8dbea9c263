/*
 * Holds service URLs that any code can read but only this object can assign.
 */
package utils

object ValueUtils{

    var rootPath = "http://service.example"
        private set
    var apiURL = rootPath + "/smt/app"
        private set
    var imgURL = "http://service.example/dfs/upload/base64JsonImageResize"
        private set

    init{
        rootPath = "http://service.example";
        // If the smt.rootPath system property is set, it replaces the root, and the next step
        // rebuilds apiURL from it; imgURL is unaffected.
        System.getProperty("smt.rootPath")?.let { rootPath = it }
        apiURL = rootPath + "/smt/app";
        imgURL = "http://service.example/dfs/upload/base64JsonImageResize";
    }

}
