/*
 * Empty marker interface that declares no members for views to implement.
 */
package com.daltanor.common.view.base

interface BaseView
