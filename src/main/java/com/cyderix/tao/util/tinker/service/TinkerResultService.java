/*
 * Result service that keeps DefaultTinkerResultService's behaviour unchanged.
 */
package com.cyderix.tao.util.tinker.service;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;

public class TinkerResultService extends DefaultTinkerResultService {
}
