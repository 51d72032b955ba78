/*
 * Supplies services with localized text: getMessage resolves a code through Spring's MessageSource
 * for the current thread's locale, falling back to an empty string.
 */
package cn.lansatec.task.service.common;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 国际化页面文字内容
 */
public abstract class AbstractService {

    @Autowired
    private MessageSource messageSource;

    public String getMessage(String code) {
        return messageSource.getMessage(code, null, "", LocaleContextHolder.getLocale());
    }
}
