/*
 * Holds a single private integer count given at construction, with no other members.
 */
package com.draleren.expressnews.local.main.home

class CountHolder(private val count: Int)
