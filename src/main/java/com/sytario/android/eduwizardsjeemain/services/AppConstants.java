/*
 * Groups constants used when building requests. Its one member is an enum whose entries also serve
 * as server action names through getMethodName.
 */
package com.sytario.android.eduwizardsjeemain.services;

/**
 * Constants shared by the request classes.
 */
public class AppConstants {

    /**
     * Server actions named by an entry rather than a literal. The action sent is the entry's own
     * name, so renaming an entry changes what the call asks for.
     */
    public enum METHOD_LIST {
        GetResultUrl,
        getBuyTestPkgDetail,
        getGCMUserRegisteredMethods,
        getLoginFBMethods,
        getPartnerPackageDetail,
        getPartnerPackageLists,
        getPartnerPkgContentDetail,
        getPartnerPkgCoursesDurationDetail,
        getPartnerPkgCoursesSubjectDetail,
        getResultChapterWise,
        getResultDifficultyLevelWise,
        getResultNegativeMarkingWise,
        getResultOverallSummary,
        getResultQuestionsWise,
        getResultScoringScheme,
        getResultSectionWise,
        getStudentBuyTestPkgDetail,
        insertTestDetailsOnstartClick;

        /**
         * Returns name(), the declared identifier with its exact case, so GetResultUrl yields a
         * capital G while every other entry starts lower-case.
         */
        public String getMethodName() {
            return name();
        }
    }
}
